/*
 * On click, opens a time picker preset to one shift's starting time and sends the result to
 * SetupShiftInfoTimeListener for that shift. shiftIndex 0 means the first shift, and any other
 * value means the second.
 */
package app.ui.setup

import app.util.DialogHelper
import rs.fensano.timetable.ui.fragment.setup.SetupShiftInfoFragment

internal class ShiftTimeClickListener(
    private val fragment: SetupShiftInfoFragment,
    private val shiftIndex: Int
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View) {
        // Shift starting time is kept in minutes since midnight.
        val totalMinutes = when (shiftIndex) {
            0 -> fragment.setupViewModel.shiftsData.value?.get(0)?.startingTime ?: 0
            else -> fragment.setupViewModel.shiftsData.value?.get(1)?.startingTime ?: 0
        }
        // Splits minutes into hours and minutes; for example, 450 gives 7 and 30, and missing data
        // falls back to 0, which is 00:00.
        val hour = totalMinutes / 60
        val minute = totalMinutes % 60
        DialogHelper.showTimePicker(
            fragment.requireContext(),
            hour,
            minute,
            null,
            SetupShiftInfoTimeListener(fragment, if (shiftIndex == 0) 0 else 1)
        )
    }
}
