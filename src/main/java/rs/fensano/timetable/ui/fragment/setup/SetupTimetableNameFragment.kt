/*
 * Builds a setup screen with two text fields and a poster. It checks at inflation that every
 * required child exists and wraps them in a binding, which the other methods read through
 * binding!!. After the view is created, it starts a lifecycle-bound collector and gives each field
 * a watcher that holds this fragment and an index. The poster container is hidden whenever the
 * reported height differs from the starting height. updateNextButton allows proceeding only when
 * both fields hold text, and it throws if called outside the span from onCreateView to
 * onDestroyView.
 */
package rs.fensano.timetable.ui.fragment.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.binding.MainLayoutBinding
import app.common.Logger
import app.ui.setup.SetupBaseFragment
import app.ui.setup.TimetableNameLifecycleCollector
import app.ui.setup.TimetableNameWatcher
import com.google.android.material.textfield.TextInputEditText
import rs.fensano.timetable.R
import kotlinx.coroutines.launch

class SetupTimetableNameFragment : SetupBaseFragment() {

    /**
     * Public so the companion's updateNextButton can reach it; it is null before onCreateView and
     * after onDestroyView.
     */
    var binding: MainLayoutBinding? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_setup_timetable_name, container, false)
        // Id reported if a required child view is missing
        var missingId = R.id.ivPoster
        val ivPoster = ViewBindings.findChildViewById<ImageView>(view, R.id.ivPoster)
        if (ivPoster != null) {
            // Each lookup records its own id before running, so the exception below names the
            // first view not found, and the lookups after it are skipped.
            missingId = R.id.layoutPoster
            val layoutPoster = ViewBindings.findChildViewById<FrameLayout>(view, R.id.layoutPoster)
            if (layoutPoster != null) {
                missingId = R.id.tvDescription
                val tvDescription =
                    ViewBindings.findChildViewById<TextInputEditText>(view, R.id.tvDescription)
                if (tvDescription != null) {
                    missingId = R.id.tvName
                    val tvName = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.tvName)
                    if (tvName != null) {
                        // The root cast throws ClassCastException if the layout's root is not a
                        // LinearLayout.
                        binding = MainLayoutBinding(
                            view as LinearLayout, ivPoster, layoutPoster, tvDescription, tvName, 2
                        )

                        return binding!!.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Launched in the view lifecycle's scope, so the collection is cancelled when the view is
        // destroyed and launched again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            TimetableNameLifecycleCollector(this@SetupTimetableNameFragment).collect()
        }

        // Watch the name (0) and description (1) fields
        (binding!!.fourthChild as TextInputEditText).addTextChangedListener(
            TimetableNameWatcher(
                this@SetupTimetableNameFragment, 0
            )
        )
        (binding!!.thirdChild as TextInputEditText).addTextChangedListener(
            TimetableNameWatcher(
                this@SetupTimetableNameFragment, 1
            )
        )
    }

    /**
     *  Shows the poster only while the view keeps its starting height.
     *  startHeight = start height of view
     *  currentHeight = current height of view
     */
    override fun onHeightChanged(startHeight: Int, currentHeight: Int) {
        // For example, startHeight 1920 and currentHeight 1100 hide the container, and it shows
        // again once currentHeight is back to 1920; a larger height hides it too.
        Logger.log(this, "onHeightChanged: startHeight: $startHeight - currentHeight $currentHeight")
        (binding!!.secondChild as FrameLayout).visibility =
            if (startHeight == currentHeight) View.VISIBLE else View.GONE

    }

    companion object {
        @JvmStatic
        fun updateNextButton(fragment: SetupTimetableNameFragment) {
            // isNullOrEmpty does not trim, so a field holding only spaces counts as filled; the
            // name "Math" with an empty description gives false.
            val isNameFilled =
                !(fragment.binding!!.fourthChild as TextInputEditText).text.isNullOrEmpty()
            val isDescriptionFilled =
                !(fragment.binding!!.thirdChild as TextInputEditText).text.isNullOrEmpty()
            fragment.setProceedEnabled(isNameFilled && isDescriptionFilled)
        }
    }
}
