/*
 * Builds the class count step of the setup flow. onCreateView inflates fragment_setup_class_count,
 * checks each required child view in order and wraps them in a SetupClassCountBinding kept in
 * binding, or throws with the first missing id. onViewCreated starts a
 * ClassCountLifecycleCollector in the view lifecycle scope and wires two cards to
 * ClassCountClickListener and the pre-class switch to BreakOrPreClassCheckListener. binding is
 * valid only between onCreateView and onDestroyView, and onHeightChanged depends on that too.
 */
package rs.fensano.timetable.ui.fragment.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.binding.SetupClassCountBinding
import kotlinx.coroutines.launch
import app.ui.setup.ClassCountClickListener
import app.ui.setup.ClassCountLifecycleCollector
import app.ui.setup.SetupBaseFragment
import com.google.android.material.card.MaterialCardView
import app.listener.BreakOrPreClassCheckListener
import com.google.android.material.switchmaterial.SwitchMaterial
import rs.fensano.timetable.R

class SetupClassCountFragment : SetupBaseFragment() {

    /**
     * The poster frame is visible only while the current height equals the largest one seen and
     * GONE otherwise. binding!! throws outside the view lifetime.
     */
    override fun onHeightChanged(startHeight: Int, currentHeight: Int) {
        binding!!.posterLayout.visibility = if (startHeight == currentHeight) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Position given to the number of classes card's listener; the class duration card uses 1
         * and the pre-class switch uses 2.
         */
        const val DEFAULT_POSITION = 0
    }

    /**
     * Holds the views from onCreateView until onDestroyView nulls it.
     */
    var binding: SetupClassCountBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_setup_class_count, container, false)
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.ivPoster
        // missingId is updated before each lookup, so a null result falls through to the throw
        // with the id of the view that was not found. For example, a layout without switchPreClass
        // produces a message naming switchPreClass. ivPoster is only tested and is not stored.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.ivPoster) != null) {
            missingId = R.id.layoutPoster
            val posterLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.layoutPoster)
            if (posterLayout != null) {
                missingId = R.id.mcvClassDuration
                val classDurationCard = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.mcvClassDuration)
                if (classDurationCard != null) {
                    missingId = R.id.mcvNumberOfClasses
                    val numberOfClassesCard =
                        ViewBindings.findChildViewById<MaterialCardView>(view, R.id.mcvNumberOfClasses)
                    if (numberOfClassesCard != null) {
                        missingId = R.id.switchPreClass
                        val preClassSwitch = ViewBindings.findChildViewById<SwitchMaterial>(view, R.id.switchPreClass)
                        if (preClassSwitch != null) {
                            missingId = R.id.tvClassDuration
                            val classDurationText =
                                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvClassDuration)
                            if (classDurationText != null) {
                                missingId = R.id.tvNumberOfClasses
                                val numberOfClassesText =
                                    ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvNumberOfClasses)
                                if (numberOfClassesText != null) {
                                    // Runs only once all seven lookups have succeeded; the cast
                                    // requires the layout root to be a LinearLayout.
                                    val root = view as LinearLayout
                                    binding = SetupClassCountBinding(
                                        root, posterLayout, classDurationCard, numberOfClassesCard,
                                        preClassSwitch, classDurationText, numberOfClassesText
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the error message from the resource name of the id still held in missingId.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // After this runs, binding!! in onHeightChanged or elsewhere throws, so nothing may touch
        // the views past this point.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collector is scoped to viewLifecycleOwner, so it stops along with the view rather
        // than with the fragment.
        viewLifecycleOwner.lifecycleScope.launch { ClassCountLifecycleCollector(this@SetupClassCountFragment).collect() }

        // The two cards share one listener type and differ only by position: 0 for the number of
        // classes and 1 for class duration.
        binding!!.numberOfClassesCard.setOnClickListener(ClassCountClickListener(this, DEFAULT_POSITION))
        binding!!.classDurationCard.setOnClickListener(ClassCountClickListener(this, 1))
        // The switch uses a check listener with position 2, so it reacts to checked-state changes
        // rather than to clicks.
        binding!!.preClassSwitch.setOnCheckedChangeListener(BreakOrPreClassCheckListener(this, 2))
    }
}
