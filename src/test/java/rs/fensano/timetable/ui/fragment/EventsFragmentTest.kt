/*
 * Exercises the events list reached from the drawer: adding, editing and deleting through the
 * event screen, and the order and grouping of stored events. The event screen is started for
 * result, so edit launches it by hand, fills it, saves, and feeds its result back to the list
 * before settling. Dates are built relative to today at midnight, so the expected day headers stay
 * right on whatever day the test runs.
 */
package rs.fensano.timetable.ui.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import android.widget.EditText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.UserEvent
import rs.fensano.timetable.ui.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class EventsFragmentTest {
    /**
     * Returns every stored event dated from the epoch on, including past ones such as yesterday's.
     */
    private val events get() = runBlocking { db.eventDao().getEventsSince(Date(0)) }
    private val none = "No upcoming events. Add a new event with the + button."

    private fun day(fromToday: Int): Date = Calendar.getInstance().run {
        set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH) + fromToday, 0, 0, 0)
        set(Calendar.MILLISECOND, 0)
        time
    }

    /**
     * Formats with the default locale, as the list's headers are expected to be.
     */
    private fun header(date: Date) = SimpleDateFormat("EEEE, dd.MM.yyyy.").format(date)

    /** Fills and saves the event screen that the list started, and hands its result back to the list. */
    private fun edit(list: Activity, fill: Activity.() -> Unit) {
        val intent = shadowOf(list).nextStartedActivityForResult.intent
        val screen = launch(intent)
        screen.fill()
        screen.findViewById<View>(R.id.btnSave).performClick()
        shadowOf(list).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        settle()
    }

    @Test
    fun addEditAndDeleteAnEventFromTheList() {
        resetDatabase()
        val main = openFromDrawer(R.id.eventsFragment)
        assertEquals(listOf("Events", none), texts(main))

        // A new event is for tomorrow, Save is off until it has a title; 23:30 to 0:30 ends the next day.
        main.findViewById<View>(R.id.fabAdd).performClick()
        edit(main) {
            assertFalse(findViewById<View>(R.id.btnSave).isEnabled)
            findViewById<EditText>(R.id.mtvTitle).setText("Exam")
            findViewById<EditText>(R.id.mtvDescription).setText("Maths")
            findViewById<View>(R.id.mcvStartTime).performClick()
            answer<TimePickerDialog> { updateTime(23, 30) }
            findViewById<View>(R.id.mcvEndTime).performClick()
            answer<TimePickerDialog> { updateTime(0, 30) }
        }
        val exam = events.single()
        // Times are stored as minutes from midnight: 23:30 is 1410, and the 0:30 end on the next
        // day is 1440 + 30 = 1470.
        assertEquals(listOf("Exam", "Maths", day(1), false, 1410L, 1470L), exam.run { listOf(title, description, date, allDay, startTime, endTime) })
        assertEquals(listOf("Events", header(day(1)), "Exam", "Maths", "23:30", "0:30"), texts(main))
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast())

        // A tap edits the same event: moved to today and all day, it keeps no end time.
        row(main, 1).performClick()
        edit(main) {
            findViewById<View>(R.id.mcvDate).performClick()
            // java.util.Date counts years from 1900, so year + 1900 gives the calendar year; the
            // month is zero-based on both sides.
            answer<DatePickerDialog> { day(0).let { updateDate(it.year + 1900, it.month, it.date) } }
            findViewById<View>(R.id.switchAllDay).performClick()
            assertFalse(findViewById<View>(R.id.mcvEndTime).isShown)
        }
        // The edit keeps the event's id, and switching to all day clears the end time.
        assertEquals(listOf(exam.id, day(0), true, null), events.single().run { listOf(id, date, allDay, endTime) })
        assertEquals(listOf("Events", "Today", "Exam", "Maths", "All day"), texts(main))

        // A long press asks; OK deletes.
        row(main, 1).performLongClick()
        answer<androidx.appcompat.app.AlertDialog>()
        settle()
        assertTrue(events.isEmpty())
        assertEquals(listOf("Events", none), texts(main))
    }

    @Test
    fun listsTheEventsFromTodayOnByDateAndStart() {
        resetDatabase()
        runBlocking {
            db.eventDao().insertAll(listOf(UserEvent(0, "Trip", null, day(3), true, null, null, 0),
                UserEvent(0, "Late", null, day(1), false, 900, 960, 0), UserEvent(0, "Gone", null, day(-1), false, 600, 660, 0),
                UserEvent(0, "Early", "Room 2", day(1), false, 480, 525, 0)))
        }
        val main = openFromDrawer(R.id.eventsFragment)
        // Gone, dated yesterday, is not listed. Early comes before Late on the same day because it
        // starts earlier, even though it was inserted after Late. An event without a description
        // shows no extra line.
        assertEquals(listOf("Events", header(day(1)), "Early", "Room 2", "8:00", "8:45", "Late", "15:00", "16:00",
            header(day(3)), "Trip", "All day"), texts(main))
    }
}
