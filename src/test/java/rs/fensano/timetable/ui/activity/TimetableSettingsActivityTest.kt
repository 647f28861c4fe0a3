/*
 * Opens a stored timetable's settings the way a user does, by tapping its card in the drawer's
 * timetables list. It then changes rows through their dialogs and checks both the screen texts and
 * what Save or Cancel left in the database. Rows are addressed by position from 0, so these tests
 * depend on the order of the screen's rows.
 */
package rs.fensano.timetable.ui.activity

import android.app.Activity
import android.app.TimePickerDialog
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.*

/** A tall screen, so that all thirteen rows are laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class TimetableSettingsActivityTest {
    // Reads the stored timetables again each time it is used, and single() fails unless there is
    // exactly one.
    private val stored get() = runBlocking { db.timeTableDao().list() }.single()

    /** The settings as the timetables list opens them: a tap on the card. */
    private fun open(): Activity {
        val main = openFromDrawer(R.id.timetablesFragment)
        row(main, 0).performClick()
        return follow(main)
    }

    private fun pickNumber(screen: Activity, position: Int, value: Int) {
        row(screen, position).performClick()
        answer<AlertDialog> { find(window!!.decorView, NumberPicker::class.java)!!.value = value }
    }

    @Test
    fun newClassLengthAndBreakRemakeTheTimingsAndMoveTheClasses() {
        resetDatabase()
        val timetable = saveTimetable("First")
        val screen = open()
        assertEquals(listOf("Name", "First", "Timetable type", "Student", "Number of shifts", "One shift", "First shift", "8:00"), texts(screen).subList(1, 9))
        assertEquals(listOf("Class duration", "45", "Short break duration", "5"), texts(screen).subList(14, 18))
        pickNumber(screen, 7, 8) // steps of 5 minutes: 40
        // The short break picker counts in single minutes, so value 10 means 10 minutes.
        pickNumber(screen, 8, 10)
        assertEquals(listOf("Class duration", "40", "Short break duration", "10"), texts(screen).subList(14, 18))
        screen.findViewById<View>(R.id.btnSave).performClick()
        settle()

        assertEquals(40 to 10, stored.run { classDuration to shortBreakDuration })
        // Starting from 8:00 = 480, with 40-minute classes and 10-minute short breaks, the timings
        // are 480-520 and 530-570, then 590-630 after a 20-minute gap following the second class.
        assertEquals(listOf(480 to 520, 530 to 570, 590 to 630), timingTimes(timetable, 1))
        // The classes stored on the first and third timings follow those timings to their new
        // times.
        assertEquals(listOf(480 to 520, 590 to 630), classTimes(timetable))
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun rowsUnlockByShiftsAndSecondBreakAndCancelKeepsNothing() {
        resetDatabase()
        val timetable = saveTimetable("First")
        var screen = open()
        row(screen, 0).performClick()
        answer<AlertDialog> { find(window!!.decorView, EditText::class.java)!!.setText("Renamed") }
        assertEquals("Renamed", texts(screen)[2])
        screen.findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(screen.isFinishing)
        // Cancel finishes without saving, so the rename shown on screen never reaches the
        // database.
        assertEquals("First", stored.name)

        screen = open()
        // Lists the positions of the rows that are switched off; at first these are rows 4 and 12.
        val enabled = { (0..12).filter { !row(screen, it).isEnabled } }
        assertEquals(listOf(4, 12), enabled())
        row(screen, 2).performClick()
        settle(2)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.run { performItemClick(getChildAt(1), 1, 1) }
        settle(2)
        assertEquals(listOf(12), enabled())
        row(screen, 4).performClick()
        answer<TimePickerDialog> { updateTime(14, 0) }
        pickNumber(screen, 11, 1)
        assertEquals(listOf<Int>(), enabled())
        pickNumber(screen, 12, 3) // 15 minutes
        screen.findViewById<View>(R.id.btnSave).performClick()
        settle()

        assertEquals(1 to 15, stored.run { secondLongBreakPosition to secondLongBreakDuration })
        // 15 minutes after class 1, 20 after class 2; the second shift from 14:00.
        assertEquals(listOf(480 to 525, 540 to 585, 605 to 650), timingTimes(timetable, 1))
        // Shift 2 starts at 14:00 = 840 and repeats shift 1's gaps: 885+15 = 900 and 945+20 = 965.
        assertEquals(listOf(840 to 885, 900 to 945, 965 to 1010), timingTimes(timetable, 2))
    }
}
