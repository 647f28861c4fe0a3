package app.drawer

import android.widget.TimePicker
import app.settings.SettingItem
import app.util.DialogHelper
import app.util.TimeFormatter
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.Timing
import rs.fensano.timetable.ui.activity.EditTimingsActivity
import rs.fensano.timetable.ui.activity.TimetableSettingsActivity

/**
 * Handles the time picked in a time picker dialog and stores it where [kind] says.
 *
 * @param kind Which value the picked time sets.
 * @param target The timing, or the [TimetableSettingsActivity] for a setting.
 * @param owner The [EditTimingsActivity], or the [SettingItem] for a setting.
 */
class TimePickerHandler(
    private val kind: Int,
    private val target: Any,
    private val owner: Any
) : (TimePicker?, Int, Int) -> Unit {

    /**
     * The TimePicker listener passes the picker, the hour and the minute; the picker itself is not
     * used.
     */
    override fun invoke(timePicker: TimePicker?, hour: Int, minute: Int) {
        onTimeSet(hour, minute)
    }

    /**
     * The function that handles the user's selection for the time picker dialog.
     */
    fun onTimeSet(hour: Int, minute: Int) {
        // Any kind other than the two constants is treated as a setting, so target and owner must
        // then match that branch, or the casts throw ClassCastException.
        when (kind) {
            SET_END_TIME -> {
                val timing = target as Timing
                // Times are stored as minutes since midnight, e.g. 13:45 is 13 * 60 + 45 = 825.
                timing.endTime = (hour * 60) + minute
                (owner as EditTimingsActivity).let {
                    it.viewModel.updateTiming(timing)
                    it.adapter.notifyDataSetChanged()
                }
            }

            SET_START_TIME -> {
                /* After the start time, ask for the end time of the same timing. */
                val timing = target as Timing
                timing.startTime = (hour * 60) + minute
                (owner as EditTimingsActivity).let {
                    it.viewModel.updateTiming(timing)
                    it.adapter.notifyDataSetChanged()
                    // The stored end time is split back for the picker: 825 / 60 = 13 hours, 825 %
                    // 60 = 45 minutes.
                    DialogHelper.showTimePicker(
                        it,
                        timing.endTime / 60,
                        timing.endTime % 60,
                        R.string.end_time,
                        TimePickerHandler(SET_END_TIME, timing, it)
                    )
                }
            }

            else -> /* a timetable setting */ {
                val viewModel = (target as TimetableSettingsActivity).viewModel
                // The new value and description go on the result of copy(), not on owner.
                val setting = (owner as SettingItem).copy()
                val totalMinutes = (hour * 60) + minute
                setting.value = totalMinutes
                setting.description = TimeFormatter.formatMinutes(totalMinutes)
                viewModel.updateSetting(setting)
            }
        }
    }

    companion object {
        /** Sets the picked time as a timing's end time. */
        const val SET_END_TIME: Int = 0

        /** Sets the picked time as a timing's start time, then asks for its end time. */
        const val SET_START_TIME: Int = 1
    }
}
