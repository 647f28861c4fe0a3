/*
 * Builds a setup screen with a poster and a radio group holding two buttons, checking at inflation
 * that each required view exists before wrapping them in a binding. Once the view exists, a
 * ShiftTypeCheckListener built with this fragment and an index handles check changes in the group.
 * A collector also runs for the view's lifetime. The binding can be read only between onCreateView
 * and onDestroyView.
 */
package rs.fensano.timetable.ui.fragment.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.binding.MainLayoutBinding
import app.ui.setup.SetupBaseFragment
import app.ui.setup.ShiftTypeCheckListener
import app.ui.setup.TimetableTypeLifecycleCollector
import rs.fensano.timetable.R
import kotlinx.coroutines.launch

class SetupTimetableTypeFragment : SetupBaseFragment() {

    var binding: MainLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_setup_timetable_type, container, false)
        // Id reported if a required child view is missing
        var missingId = R.id.ivPoster
        // Each missingId assignment comes before its lookup, so the message names the first absent
        // view; if only rbTeacher is missing, the message names rbTeacher.
        val ivPoster = ViewBindings.findChildViewById<ImageView>(view, R.id.ivPoster)
        if (ivPoster != null) {
            missingId = R.id.rbStudent
            val rbStudent = ViewBindings.findChildViewById<RadioButton>(view, R.id.rbStudent)
            if (rbStudent != null) {
                missingId = R.id.rbTeacher
                val rbTeacher = ViewBindings.findChildViewById<RadioButton>(view, R.id.rbTeacher)
                if (rbTeacher != null) {
                    missingId = R.id.rgTimetableTypes
                    val rgTimetableTypes =
                        ViewBindings.findChildViewById<RadioGroup>(view, R.id.rgTimetableTypes)
                    if (rgTimetableTypes != null) {
                        // The root cast throws ClassCastException if the layout's root is not a
                        // LinearLayout.
                        binding = MainLayoutBinding(
                            view as LinearLayout, ivPoster, rbStudent, rbTeacher, rgTimetableTypes, 3
                        )

                        return binding!!.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Cleared before super, so the fragment keeps no references to a destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView has already set the binding here; the fourthChild cast throws
        // ClassCastException if that slot does not hold a RadioGroup.
        super.onViewCreated(view, savedInstanceState)
        (binding!!.fourthChild as RadioGroup)
            .setOnCheckedChangeListener(ShiftTypeCheckListener(this@SetupTimetableTypeFragment, 1))

        // Runs in the view lifecycle's scope, so it is cancelled when the view is destroyed and
        // started again for each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            TimetableTypeLifecycleCollector(this@SetupTimetableTypeFragment).collect()
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
