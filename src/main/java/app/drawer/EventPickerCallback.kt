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

    /**
     * Date mode gets (year, month, day). Time modes ignore the first argument and get (hour,
     * minute).
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (mode) {
            0 -> {
                val year = p1 as Int
                val month = p2 as Int
                val day = p3 as Int
                val c = Calendar.getInstance()
                TimeFormatter.resetTime(c)

                // Sets YEAR, MONTH and DAY_OF_MONTH; month stays zero-based as the picker passes
                // it.
                c[year, month] = day
                userEvent.date = c.time
                activity.binding
                    .titleView
                    .setText(TimeFormatter.formatDate(userEvent.date, "dd.MM.yyyy."))
            }
            else -> {

                val hourOfDay = p2 as Int
                val minutes = p3 as Int

                // Stored as minutes since midnight: 14:45 gives 885.
                val value = hourOfDay * 60 + minutes
                val binding = activity.binding

                // Mode 1 writes the start time, and any other non-zero mode writes the end time.
                when (mode) {
                    1 -> {
                        userEvent.startTime = value.toLong()
                        binding
                            .captionView
                            .setText(TimeFormatter.formatMinutes(value))
                    }
                    else -> {
                        userEvent.endTime = value.toLong()
                        binding
                            .valueView
                            .setText(TimeFormatter.formatMinutes(value))
                    }
                }
            }
        }

    }


}
