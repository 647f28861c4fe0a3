/*
 * Builds the shift information step of the setup flow. onCreateView inflates
 * fragment_setup_shift_info, checks each required view in a fixed order and keeps them in a
 * LoginFormBinding, throwing with the first missing id. onViewCreated attaches a
 * ShiftTypeCheckListener to the radio group, starts a SetupShiftInfoCollector in the view
 * lifecycle scope and posts a shift count of 1. It then checks rbOneShift and attaches
 * ShiftTimeClickListener to two cards with positions 0 and 1. All view access goes through b,
 * which is binding!! and so is valid only between onCreateView and onDestroyView.
 */
package rs.fensano.timetable.ui.fragment.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.binding.LoginFormBinding
import kotlinx.coroutines.launch
import app.ui.setup.SetupBaseFragment
import app.ui.setup.SetupShiftInfoCollector
import app.ui.setup.ShiftTimeClickListener
import app.ui.setup.ShiftTypeCheckListener
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import rs.fensano.timetable.R

class SetupShiftInfoFragment : SetupBaseFragment() {

    companion object {
        /**
         * Position used for both the shift type listener and the first shift time card; the second
         * card uses 1.
         */
        const val DEFAULT_POSITION = 0
    }

    /**
     * Assigned in onCreateView and set to null in onDestroyView.
     */
    var binding: LoginFormBinding? = null
    /**
     * Non-null shortcut for binding that throws if it is read outside the view lifetime.
     */
    private val b: LoginFormBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_setup_shift_info, container, false)
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.ivPoster
        // Each step writes its id to missingId before the lookup, so the first null result leads
        // to the throw naming that id. For example, a layout without rgShiftCount fails with
        // rgShiftCount in the message.
        val posterImage = ViewBindings.findChildViewById<ImageView>(view, R.id.ivPoster)
        if (posterImage != null) {
            missingId = R.id.layoutPoster
            val posterLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.layoutPoster)
            if (posterLayout != null) {
                missingId = R.id.mcvFistShift
                val firstShiftCard = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.mcvFistShift)
                if (firstShiftCard != null) {
                    missingId = R.id.mcvSecondShift
                    val secondShiftCard = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.mcvSecondShift)
                    if (secondShiftCard != null) {
                        missingId = R.id.rbOneShift
                        val oneShiftButton = ViewBindings.findChildViewById<RadioButton>(view, R.id.rbOneShift)
                        if (oneShiftButton != null) {
                            missingId = R.id.rbTwoShift
                            val twoShiftButton = ViewBindings.findChildViewById<RadioButton>(view, R.id.rbTwoShift)
                            if (twoShiftButton != null) {
                                missingId = R.id.rgShiftCount
                                val shiftCountGroup = ViewBindings.findChildViewById<RadioGroup>(view, R.id.rgShiftCount)
                                if (shiftCountGroup != null) {
                                    missingId = R.id.tvFirstShiftTime
                                    val firstShiftTimeText =
                                        ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvFirstShiftTime)
                                    if (firstShiftTimeText != null) {
                                        missingId = R.id.tvSecondShiftTime
                                        val secondShiftTimeText =
                                            ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvSecondShiftTime)
                                        if (secondShiftTimeText != null) {
                                            // Created only after all ten lookups succeed; the cast
                                            // requires the root to be a LinearLayout.
                                            val shiftBinding = LoginFormBinding(
                                                view as LinearLayout, posterImage, posterLayout,
                                                firstShiftCard, secondShiftCard, oneShiftButton, twoShiftButton,
                                                shiftCountGroup, firstShiftTimeText, secondShiftTimeText
                                            )
                                            binding = shiftBinding
                                            // The view returned is the inflated root, which the
                                            // binding exposes as rootLayout.
                                            return shiftBinding.rootLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the id left in missingId into a resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // After this, reading b throws, so no listener or collector may touch the views from here
        // on.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (b.titleView as RadioGroup).setOnCheckedChangeListener(ShiftTypeCheckListener(this, DEFAULT_POSITION))
        // The collector is launched in viewLifecycleOwner's scope, so it ends together with the
        // current view.
        viewLifecycleOwner.lifecycleScope.launch { SetupShiftInfoCollector(this@SetupShiftInfoFragment).collect() }

        // shiftCount is posted as 1 and then rbOneShift is checked. Because the check listener is
        // attached above, checking fires it whenever rbOneShift was not already the checked
        // button.
        getSetupViewModel().shiftCount.postValue(1)
        (b.titleView as RadioGroup).check(R.id.rbOneShift)

        (b.emailField as MaterialCardView).setOnClickListener(ShiftTimeClickListener(this, DEFAULT_POSITION))
        (b.termsButton as MaterialCardView).setOnClickListener(ShiftTimeClickListener(this, 1))
    }
}
