/*
 * A Robolectric test that walks the timetables screen through one flow. It saves two timetables,
 * opens the screen from the drawer, activates the other one and clicks through to the activities
 * it starts. It then deletes the active timetable with a long click. The list order, the checked
 * card and the active id read back from the database are checked after each step.
 */
package rs.fensano.timetable.ui.fragment

import android.view.View
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.ui.*
import rs.fensano.timetable.ui.activity.EditTimingsActivity
import rs.fensano.timetable.ui.activity.SetupTimetableActivity
import rs.fensano.timetable.ui.activity.TimetableSettingsActivity

@RunWith(RobolectricTestRunner::class)
class TimetablesFragmentTest {
    /**
     * A getter, so every read blocks on a fresh DAO query; it is null when no active-timetable row
     * exists.
     */
    private val active get() = runBlocking { db.activeTimetableDao().activeTimetable()?.activeTimetableId }

    /**
     * Keeps only the two timetable names out of every text on screen, so the result shows the
     * order of the rows.
     */
    private fun names(main: android.app.Activity) = texts(main).filter { it == "First" || it == "Second" }

    @Test
    fun listsActivatesOpensAndDeletesTimetables() {
        resetDatabase()
        val first = saveTimetable("First")
        val second = saveTimetable("Second")
        val main = openFromDrawer(R.id.timetablesFragment)
        // The active one (saved last) first and marked, without Activate.
        assertEquals(listOf("Second", "First"), names(main))
        assertTrue(texts(main).containsAll(listOf("About First", "Timetable type: Student - Class duration: 45 - " +
            "Short break duration: 5 - First long break duration: 20", "Activate")))
        // Row 0 is the active timetable, shown as a checked card.
        assertTrue((row(main, 0) as MaterialCardView).isChecked)
        assertFalse(row(main, 0).findViewById<View>(R.id.btnActivate).isShown)

        row(main, 1).findViewById<View>(R.id.btnActivate).performClick()
        settle()
        // Activating First stores its id and moves it to the top of the list.
        assertEquals(first.id, active)
        assertEquals(listOf("First", "Second"), names(main))
        assertEquals("Active timetable changed", ShadowToast.getTextOfLatestToast())

        row(main, 1).performClick()
        row(main, 1).findViewById<View>(R.id.btnEditTimings).performClick()
        main.findViewById<View>(R.id.fabAdd).performClick()
        // nextStartedActivity hands back the most recent start first, so reversing the three
        // restores click order: row click, Edit timings, add button.
        val started = List(3) { shadowOf(main).nextStartedActivity }.reversed()
        assertEquals(listOf(TimetableSettingsActivity::class.java.name, EditTimingsActivity::class.java.name, SetupTimetableActivity::class.java.name),
            started.map { it.component!!.className })
        // Row 1 is now Second, so both row clicks carry it; the add button's Intent has no
        // TIMETABLE extra.
        assertEquals(listOf(second, second, null), started.map { it.getParcelableExtra<TimeTable>("TIMETABLE") })
        assertFalse(started[2].getBooleanExtra("FIRST_SETUP", false))

        // The active one goes last: the other takes the mark.
        row(main, 0).performLongClick()
        // The long click opens an AlertDialog, which has to be answered before settle lets the
        // deletion run.
        answer<androidx.appcompat.app.AlertDialog>()
        settle()
        // With First gone, Second alone is left; it becomes active and takes the checked card.
        assertEquals(listOf("Second"), names(main))
        assertEquals(second.id, active)
        assertTrue((row(main, 0) as MaterialCardView).isChecked)
        // Its days, classes and timings went with it.
        assertEquals(listOf(5, 2, 3), listOf("school_days", "school_classes", "timings").map { table ->
            db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }
        })
    }
}
