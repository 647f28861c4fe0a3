package rs.fensano.timetable.ui.activity

import android.app.Activity
import android.app.TimePickerDialog
import android.view.View
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.*

/** A tall screen, so that both shifts' rows are laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class EditTimingsActivityTest {
    /** The timings as the timetables list opens them: the card's timings button. */
    private fun open(): Activity {
        val main = openFromDrawer(R.id.timetablesFragment)
        row(main, 0).findViewById<View>(R.id.btnEditTimings).performClick()
        return follow(main)
    }

    @Test
    fun newTimesAreSavedAndTheActiveShiftsClassesTakeThem() {
        resetDatabase()
        val timetable = saveTimetable("First", shifts = 2)
        val screen = open()
        assertEquals(listOf("First shift", "8:00 - 8:45", "8:50 - 9:35", "9:55 - 10:40", "Second shift",
            "14:00 - 14:45", "14:50 - 15:35", "15:55 - 16:40", "Cancel", "Save"), texts(screen).dropWhile { it != "First shift" })
        // A tap asks for the start, then the end.
        for ((position, times) in listOf(3 to listOf(10, 0, 10, 40), 5 to listOf(14, 5, 14, 50))) {
            row(screen, position).performClick()
            answer<TimePickerDialog> { updateTime(times[0], times[1]) }
            answer<TimePickerDialog> { updateTime(times[2], times[3]) }
        }
        assertTrue(texts(screen).containsAll(listOf("10:00 - 10:40", "14:05 - 14:50")))
        screen.findViewById<View>(R.id.btnSave).performClick()
        settle()

        assertEquals(listOf(480 to 525, 530 to 575, 600 to 640), timingTimes(timetable, 1))
        assertEquals(listOf(845 to 890, 890 to 935, 955 to 1000), timingTimes(timetable, 2))
        // Shift 1 is the active one: Art (class 3) moves, Maths (class 1) keeps shift 1's time.
        assertEquals(listOf(480 to 525, 600 to 640), classTimes(timetable))
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aSaveThatWritesNothingShowsTheErrorAndStays() {
        resetDatabase()
        saveTimetable("First")
        val screen = open()
        // Meanwhile its timings and classes went (deleted elsewhere).
        db.openHelper.writableDatabase.run { execSQL("DELETE FROM timings"); execSQL("DELETE FROM school_classes") }
        screen.findViewById<View>(R.id.btnSave).performClick()
        settle()
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }
}
