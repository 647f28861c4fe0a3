/*
 * Handles a time picked on the shift setup screen. It stores the time as minutes since midnight in
 * one shift's startingTime and shows it formatted. Variant 0 edits the first shift and the message
 * view. Any other variant edits the second shift and the subtitle view.
 */
package app.ui.setup

import android.widget.TimePicker
import app.util.TimeFormatter
import rs.fensano.timetable.ui.fragment.setup.SetupShiftInfoFragment

internal class SetupShiftInfoTimeListener(
    private val fragment: SetupShiftInfoFragment,
    private val variant: Int,
) : Function3<TimePicker, Int, Int, Unit> {

    override fun invoke(timePicker: TimePicker, hour: Int, minute: Int) {
        when (variant) {
            0 -> {
                val localShifts = fragment.setupViewModel.shiftsData.value
                if (!localShifts.isNullOrEmpty()) {
                    // For example, 7:30 is stored as 7 * 60 + 30 = 450.
                    localShifts[0].startingTime = hour * 60 + minute
                    fragment.binding!!.messageView.text = TimeFormatter.formatMinutes(localShifts[0].startingTime)
                }
            }
            else -> {
                val localShifts = fragment.setupViewModel.shiftsData.value
                if (!localShifts.isNullOrEmpty()) {
                    // This branch expects at least two shifts in the list.
                    localShifts[1].startingTime = hour * 60 + minute
                    fragment.binding!!.subtitleView.text = TimeFormatter.formatMinutes(localShifts[1].startingTime)
                }
            }
        }
    }
}
