/*
 * Builds a setup screen that shows working days in a list inside an included header, after
 * checking that the header, the poster and its container exist. When the view is created, it logs
 * the view model's current timetable and creates a SchoolDayAdapter whose checked callback is
 * bound to this fragment. It attaches that adapter to the list and hands the same adapter to
 * repeatWorkingDaysLambda in a coroutine tied to the view's lifecycle.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.SchoolDayAdapter
import app.common.Logger
import app.common.RecyclerToolbarBinding
import app.common.RowHeaderBinding
import app.listener.OnCheckedCallback
import app.ui.setup.repeatWorkingDaysLambda
import app.ui.setup.SetupBaseFragment
import rs.fensano.timetable.R
import kotlinx.coroutines.launch

class SetupWorkingDaysFragment : SetupBaseFragment() {

    private var binding: RecyclerToolbarBinding? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_setup_working_days, container, false)
        // Id reported if a required child view is missing
        var missingId = R.id.included
        val includedView = ViewBindings.findChildViewById<View>(view, R.id.included)
        // missingId is set before each lookup, so the message names the first missing view; the
        // header is bound only once its view is found.
        if (includedView != null) {
            val included = RowHeaderBinding.bind(includedView)
            missingId = R.id.ivPoster
            val ivPoster = ViewBindings.findChildViewById<ImageView>(view, R.id.ivPoster)
            if (ivPoster != null) {
                missingId = R.id.layoutPoster
                val layoutPoster = ViewBindings.findChildViewById<FrameLayout>(view, R.id.layoutPoster)
                if (layoutPoster != null) {
                    // Receives the root, the bound header, the poster and its container; the root
                    // cast throws ClassCastException if the root is not a LinearLayout.
                    binding = RecyclerToolbarBinding(
                        view as LinearLayout, included, ivPoster, layoutPoster, 5
                    )

                    return binding!!.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Cleared before super, so no reference to the destroyed views outlives them.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val timetable = setupViewModel.timetable.value
        // When the timetable's value is null, a fixed message is logged in place of its text.
        Logger.log(this, timetable?.toString() ?: "TimeTable is null")

        val adapter = SchoolDayAdapter(
            OnCheckedCallback(this@SetupWorkingDaysFragment, 3)
        )
        ((binding!!.firstChild as RowHeaderBinding).content as RecyclerView).adapter = adapter

        // The coroutine is cancelled when the view is destroyed, so this work stops along with the
        // list that shows the adapter.
        viewLifecycleOwner.lifecycleScope.launch { repeatWorkingDaysLambda(adapter) }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
