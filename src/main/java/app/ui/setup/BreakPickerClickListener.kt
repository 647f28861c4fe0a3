/*
 * Opens a number picker for one break setting of the setup timetable, chosen by pickerType and
 * seeded with that setting's current value from the shared view model. The chosen number goes to a
 * BreakValueHandler whose kind is pickerType plus one. Types 0 to 3 and the fallback therefore map
 * to kinds 1 to 5, and each kind writes back the same field the picker showed.
 */
package app.ui.setup

import android.view.View
import app.util.DialogHelper
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.fragment.setup.SetupBreaksFragment

class BreakPickerClickListener(
    private val fragment: SetupBreaksFragment,
    private val pickerType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (pickerType) {
            0 -> {
                DialogHelper.showNumberPicker(
                    fragment.requireContext(),
                    fragment.getString(R.string.short_break_duration),
                    5,
                    10,
                    fragment.getSetupViewModel().getTimetable().shortBreakDuration,
                    1,
                    BreakValueHandler(fragment, 1),
                )
            }
            1 -> {
                // The position range runs from 1 to one less than numberOfClasses, so 7 classes
                // give 1 to 6.
                DialogHelper.showNumberPicker(
                    fragment.requireContext(),
                    fragment.getString(R.string.first_long_break_position),
                    1,
                    fragment.getSetupViewModel().getTimetable().numberOfClasses - 1,
                    fragment.getSetupViewModel().getTimetable().firstLongBreakPosition,
                    1,
                    BreakValueHandler(fragment, 2),
                )
            }
            2 -> {
                // Long break durations use 0 to 45 in steps of 5, while the short break picker
                // above uses 5 to 10 in steps of 1.
                DialogHelper.showNumberPicker(
                    fragment.requireContext(),
                    fragment.getString(R.string.first_long_break_duration),
                    0,
                    45,
                    fragment.getSetupViewModel().getTimetable().firstLongBreakDuration,
                    5,
                    BreakValueHandler(fragment, 3),
                )
            }
            3 -> {
                DialogHelper.showNumberPicker(
                    fragment.requireContext(),
                    fragment.getString(R.string.second_long_break_position),
                    1,
                    fragment.getSetupViewModel().getTimetable().numberOfClasses - 1,
                    fragment.getSetupViewModel().getTimetable().secondLongBreakPosition,
                    1,
                    BreakValueHandler(fragment, 4),
                )
            }
            else -> {
                // Any pickerType above 3 lands here and edits the second long break duration.
                DialogHelper.showNumberPicker(
                    fragment.requireContext(),
                    fragment.getString(R.string.second_long_break_duration),
                    0,
                    45,
                    fragment.getSetupViewModel().getTimetable().secondLongBreakDuration,
                    5,
                    BreakValueHandler(fragment, 5),
                )
            }
        }
    }
}
