/*
 * Writes text typed into a setup field back into the view model's timetable, then refreshes the
 * next button. Target 0 sets the timetable name, and any other target sets the description.
 */
package app.ui.setup

import android.text.Editable
import android.text.TextWatcher
import rs.fensano.timetable.ui.fragment.setup.SetupTimetableNameFragment

internal class TimetableNameWatcher(
    private val fragment: SetupTimetableNameFragment,
    private val target: Int,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(editable: Editable?) {
        when (target) {
            0 -> {
                // If the timetable value is null, the typed text is not stored, but the next
                // button is still refreshed below.
                fragment.setupViewModel.timetable.value?.name = editable.toString()
                SetupTimetableNameFragment.updateNextButton(fragment)
            }
            else -> {
                fragment.setupViewModel.timetable.value?.description = editable.toString()
                SetupTimetableNameFragment.updateNextButton(fragment)
            }
        }
    }
}
