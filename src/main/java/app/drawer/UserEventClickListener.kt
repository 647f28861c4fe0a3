/*
 * Click handler for the add-event screen, with mode choosing the action. Modes 0 to 2 open a date
 * picker or a time picker prefilled from the event. The pick goes through EventPickerCallback with
 * the matching mode, which writes it back to the event and the screen. Any other mode adjusts the
 * end time, returns the event in a result intent and finishes the activity.
 */
package app.drawer

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import app.util.DateSetListener
import app.util.DialogHelper
import java.util.Calendar
import rs.fensano.timetable.db.entities.UserEvent
import rs.fensano.timetable.ui.activity.AddEventActivity

class UserEventClickListener(
    private val userEvent: UserEvent,
    private val activity: AddEventActivity,
    private val mode: Int = 0
) : View.OnClickListener {

    override fun onClick(view: View) {

            when (mode) {
                    0 -> {            //date
                        val cal = Calendar.getInstance()
                        cal.time = userEvent.date
                        // Calendar months are zero-based, which matches what DatePickerDialog
                        // takes and what EventPickerCallback sets back.
                        DatePickerDialog(
                            activity, DateSetListener(
                                EventPickerCallback(userEvent, activity)
                            ),
                            cal[Calendar.YEAR],
                            cal[Calendar.MONTH],
                            cal[Calendar.DAY_OF_MONTH]
                        ).show()


                    }
                    1 -> {           //start time
                        val event = userEvent
                        val startTime = event.startTime ?: 0L
                        // Stored minutes are split into hour and minute, so 870 opens at 14:30. A
                        // missing start time opens at 00:00.
                        DialogHelper.showTimePicker(
                            activity,
                            (startTime / 60).toInt(),
                            ((event.startTime ?: 0L) % 60).toInt(),
                            null,
                            EventPickerCallback(event, activity, 1)
                        )
                    }

                    2 -> {            //end time
                        val event = userEvent
                        val endTime = event.endTime ?: 0L
                        DialogHelper.showTimePicker(
                            activity,
                            (endTime / 60).toInt(),
                            ((event.endTime ?: 0L) % 60).toInt(),
                            null,
                            EventPickerCallback(event, activity, 2)
                        )
                    }
                    else -> { //done

                        val userEvent = userEvent
                        val event = userEvent
                        val endTime: Long? = event.endTime
                        val startTime: Long? = event.startTime
                        // The end time is cleared for all-day events, and the check below leaves
                        // them without one.
                        event.endTime = if (userEvent.allDay) null else endTime
                        // An end time earlier than the start is taken as the next day. For
                        // example, start 1380 (23:00) and end 60 (01:00) give an end of 60 + 1440
                        // = 1500.
                        if (!userEvent.allDay && endTime != null && startTime != null && endTime < startTime) event.endTime =
                            endTime + 24 * 60

                        val resultIntent = Intent("EVENT")
                        resultIntent.putExtra("EVENT", userEvent)
                        // The event goes back under the key EVENT with the result code
                        // RESULT_CANCELED.
                        activity.setResult(Activity.RESULT_CANCELED, resultIntent)
                        activity.finish()
                    }
            }

    }

}
