/*
 * Builds the breaks step of the setup flow. onCreateView inflates fragment_setup_breaks, looks up
 * each required child view in a fixed order and packs them into a BreaksBinding stored in binding,
 * or throws naming the first id it could not find. onViewCreated then starts a
 * BreaksLifecycleCollector in the view lifecycle scope and gives five cards a
 * BreakPickerClickListener, each with its own position from 0 to 4. binding is shared by these
 * methods and by onHeightChanged, and it is non-null only from onCreateView until onDestroyView.
 * Every binding!! here must therefore run inside that window.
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
import app.binding.BreaksBinding
import kotlinx.coroutines.launch
import app.ui.setup.BreakPickerClickListener
import app.ui.setup.BreaksLifecycleCollector
import app.ui.setup.SetupBaseFragment
import com.google.android.material.card.MaterialCardView
import rs.fensano.timetable.R

class SetupBreaksFragment : SetupBaseFragment() {

    /**
     * The poster shows only when the current height equals the largest one seen. Any other height
     * sets it to GONE so it takes no space. binding!! throws if this runs while no view exists.
     */
    override fun onHeightChanged(startHeight: Int, currentHeight: Int) {
        binding!!.posterLayout.visibility = if (startHeight == currentHeight) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Position handed to the short break duration card's listener; the other four cards use
         * the literal positions 1 to 4 set in onViewCreated.
         */
        const val DEFAULT_POSITION = 0
    }

    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so the fragment keeps no
     * reference to views after its view is torn down.
     */
    var binding: BreaksBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_setup_breaks, container, false)
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.ivPoster
        // Each step stores its id in missingId before the lookup, so the first null result ends
        // the nesting and falls through to the throw with that id. For example, if ivPoster exists
        // but layoutPoster does not, missingId holds layoutPoster when the exception is built.
        // ivPoster is only checked for presence and is not passed to the binding.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.ivPoster) != null) {
            missingId = R.id.layoutPoster
            val posterLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.layoutPoster)
            if (posterLayout != null) {
                missingId = R.id.mcvFirstLongBreakDuration
                val firstLongBreakDurationCard =
                    ViewBindings.findChildViewById<MaterialCardView>(view, R.id.mcvFirstLongBreakDuration)
                if (firstLongBreakDurationCard != null) {
                    missingId = R.id.mcvFirstLongBreakPosition
                    val firstLongBreakPositionCard =
                        ViewBindings.findChildViewById<MaterialCardView>(view, R.id.mcvFirstLongBreakPosition)
                    if (firstLongBreakPositionCard != null) {
                        missingId = R.id.mcvSecondLongBreakDuration
                        val secondLongBreakDurationCard =
                            ViewBindings.findChildViewById<MaterialCardView>(view, R.id.mcvSecondLongBreakDuration)
                        if (secondLongBreakDurationCard != null) {
                            missingId = R.id.mcvSecondLongBreakPosition
                            val secondLongBreakPositionCard =
                                ViewBindings.findChildViewById<MaterialCardView>(view, R.id.mcvSecondLongBreakPosition)
                            if (secondLongBreakPositionCard != null) {
                                missingId = R.id.mcvShortBreakDuration
                                val shortBreakDurationCard =
                                    ViewBindings.findChildViewById<MaterialCardView>(view, R.id.mcvShortBreakDuration)
                                if (shortBreakDurationCard != null) {
                                    missingId = R.id.tvFirstLongBreakDuration
                                    val firstLongBreakDurationText =
                                        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvFirstLongBreakDuration)
                                    if (firstLongBreakDurationText != null) {
                                        missingId = R.id.tvFirstLongBreakPosition
                                        val firstLongBreakPositionText =
                                            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvFirstLongBreakPosition)
                                        if (firstLongBreakPositionText != null) {
                                            missingId = R.id.tvSecondLongBreakDuration
                                            val secondLongBreakDurationText =
                                                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvSecondLongBreakDuration)
                                            if (secondLongBreakDurationText != null) {
                                                missingId = R.id.tvSecondLongBreakPosition
                                                val secondLongBreakPositionText =
                                                    ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvSecondLongBreakPosition)
                                                if (secondLongBreakPositionText != null) {
                                                    missingId = R.id.tvShortBreakDuration
                                                    val shortBreakDurationText =
                                                        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvShortBreakDuration)
                                                    if (shortBreakDurationText != null) {
                                                        // Reached only when every lookup above returned a
                                                        // view; the cast throws ClassCastException if the
                                                        // layout root is not a LinearLayout.
                                                        val root = view as LinearLayout
                                                        binding = BreaksBinding(
                                                            root, posterLayout,
                                                            firstLongBreakDurationCard, firstLongBreakPositionCard,
                                                            secondLongBreakDurationCard, secondLongBreakPositionCard,
                                                            shortBreakDurationCard,
                                                            firstLongBreakDurationText, firstLongBreakPositionText,
                                                            secondLongBreakDurationText, secondLongBreakPositionText,
                                                            shortBreakDurationText
                                                        )
                                                        // Returning here skips the throw below, and the view
                                                        // returned is the same one that was inflated.
                                                        return root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id left in missingId into a readable resource name for the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // binding is cleared before the superclass call, and from here on onHeightChanged or any
        // binding!! would throw.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collector runs in viewLifecycleOwner's scope rather than the fragment's, so a
        // recreated view starts a fresh collector and the old one ends with the old view.
        viewLifecycleOwner.lifecycleScope.launch { BreaksLifecycleCollector(this@SetupBreaksFragment).collect() }

        // binding is already set because onCreateView runs before this method. The positions map
        // as follows: 0 is short break duration, 1 is first long break position, 2 is first long
        // break duration, 3 is second long break position, and 4 is second long break duration.
        binding!!.shortBreakDurationCard.setOnClickListener(BreakPickerClickListener(this, DEFAULT_POSITION))
        binding!!.firstLongBreakPositionCard.setOnClickListener(BreakPickerClickListener(this, 1))
        binding!!.firstLongBreakDurationCard.setOnClickListener(BreakPickerClickListener(this, 2))
        binding!!.secondLongBreakPositionCard.setOnClickListener(BreakPickerClickListener(this, 3))
        binding!!.secondLongBreakDurationCard.setOnClickListener(BreakPickerClickListener(this, 4))
    }
}
