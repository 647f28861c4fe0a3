/*
 * Receives date or time picker results and writes them into the user event and the matching text
 * view of the add-event screen. Mode 0 reads year, month and day. Other modes ignore the first
 * argument and read hour and minute; mode 1 sets the start time and every other mode sets the end
 * time.
 */
package app.drawer

import app.util.TimeFormatter
import java.util.Calendar
import rs.fensano.timetable.db.entities.UserEvent
import rs.fensano.timetable.ui.activity.AddEventActivity

class EventPickerCallback(
    private val userEvent: UserEvent,
    private val activity: AddEventActivity,
    private val mode: Int = 0
) : (Any?, Any?, Any?) -> Unit {

    override fun invoke(first: Any?, second: Any?, third: Any?) {
        when (mode) {
            0 -> {
                val year = first as Int
                val month = second as Int
                val day = third as Int
                val calendar = Calendar.getInstance()
                TimeFormatter.resetTime(calendar)

                // The date is set after TimeFormatter.resetTime, so only the day changes. The
                // month is zero-based, as in Calendar.
                calendar[year, month] = day
                userEvent.date = calendar.time
                activity.binding
                    .mtvDate
                    .setText(TimeFormatter.formatDate(userEvent.date, "dd.MM.yyyy."))
            }
            else -> {

                val hourOfDay = second as Int
                val minutes = third as Int

                // Times are kept as minutes since midnight. For example, 14:30 gives 14 * 60 + 30
                // = 870.
                val value = hourOfDay * 60 + minutes
                val binding = activity.binding

                when (mode) {
                    1 -> {
                        userEvent.startTime = value.toLong()
                        binding
                            .mtvStartTime
                            .setText(TimeFormatter.formatMinutes(value))
                    }
                    else -> {
                        userEvent.endTime = value.toLong()
                        binding
                            .mtvEndTime
                            .setText(TimeFormatter.formatMinutes(value))
                    }
                }
            }
        }

    }


}
