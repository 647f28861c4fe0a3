/*
 * Walks the whole first-run path through the app's own screens. StartActivity on an empty database
 * hands over to the wizard, each step is driven by clicks, dialog answers and the Next button, and
 * the rows saved at the end are read back with SQL. Every click is followed by a settle so that
 * posted work and database threads can finish. Number dialogs take a value divided by the picker's
 * step, and query joins each row's columns with "|" so that whole rows compare as plain strings.
 */
package rs.fensano.timetable.ui.activity

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rs.fensano.timetable.R
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.ui.*

/** The start and the first setup wizard, driven through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class SetupTimetableActivityTest {

    @Before
    fun setUp() {
        resetDatabase()
        // Creates the androidx.startup provider under the app's startup authority, so its
        // initializers run before any screen is built.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "rs.fensano.timetable.androidx-startup")
    }

    @Test
    fun firstStartRunsTheWizardThenTheNextStartOpensMain() {
        var act = startSetup()
        tapRow(act, 0) // English
        act = follow(act)
        click(act, R.id.btnSkip)
        // Skipping the Drive offer is expected to record in the app settings preferences that the
        // offer was shown.
        assertTrue(prefs(act).getBoolean("LOGIN_TO_DRIVE_SHOWN", false))
        act = follow(act)
        assertTrue(act.findViewById<CompoundButton>(R.id.rbStudent).isChecked)
        click(act, R.id.rbTeacher)
        // The poster is compared through the resource its drawable was created from.
        assertEquals(R.drawable.teacher, shadowOf(act.findViewById<ImageView>(R.id.ivPoster).drawable).createdFromResId)
        next(act)
        act.findViewById<TextView>(R.id.tvName).text = "Week A"
        act.findViewById<TextView>(R.id.tvDescription).text = "Teaching week"
        next(act) // working days: Monday to Friday are checked
        next(act)
        // A class count of 6 goes in as picker value 6, but the duration picker counts in 5-minute
        // steps, so 45 is set as value 9.
        click(act, R.id.mcvNumberOfClasses); pickNumber(6)
        click(act, R.id.mcvClassDuration); pickNumber(45, 5)
        click(act, R.id.switchPreClass)
        next(act)
        click(act, R.id.mcvShortBreakDuration); pickNumber(5)
        click(act, R.id.mcvFirstLongBreakPosition); pickNumber(2)
        // Long break durations also step by 5, so 20 becomes value 4 and 10 becomes value 2. Break
        // positions are plain class numbers.
        click(act, R.id.mcvFirstLongBreakDuration); pickNumber(20, 5)
        click(act, R.id.mcvSecondLongBreakPosition); pickNumber(4)
        click(act, R.id.mcvSecondLongBreakDuration); pickNumber(10, 5)
        next(act)
        click(act, R.id.rbTwoShift)
        click(act, R.id.mcvFistShift); pickTime(8, 0)
        click(act, R.id.mcvSecondShift); pickTime(14, 0)
        next(act)
        // With the pre-class on, the first timing is 8:00 to 8:45, and the next one starts after
        // the 5-minute short break, at 8:50.
        assertEquals(listOf("1. Class timings", "8:00 - 8:45", "8:50 - 9:35"), texts(act.window.decorView).take(3))
        next(act)
        // Tapping the first timing of shift 2 asks for a start and then an end, here 13:55 and
        // 14:40. The second timing stays at 14:50, so editing one timing does not move the others.
        tapRow(act, 0); pickTime(13, 55); pickTime(14, 40)
        assertEquals(listOf("2. Class timings", "13:55 - 14:40", "14:50 - 15:35"), texts(act.window.decorView).take(3))
        next(act)
        assertEquals("Finish", act.findViewById<TextView>(R.id.efabNext).text.toString())
        // Finishing runs off the main thread, so it gets twenty settle rounds instead of two.
        next(act, 20)

        assertEquals(MainActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertTrue(act.isFinishing)
        val id = query(act, "SELECT id FROM time_tables").single()
        // The stored row reads as follows: type 1 after choosing teacher, six classes of 45
        // minutes, pre-class 1, a short break of 5, a first long break of 20 after class 2 and a
        // second of 10 after class 4.
        assertEquals(listOf("Week A|1|6|45|1|5|2|20|4|10"), query(act, "SELECT name, timetableType, numberOfClasses, " +
            "classDuration, havePreClass, shortBreakDuration, firstLongBreakPosition, firstLongBreakDuration, " +
            "secondLongBreakPosition, secondLongBreakDuration FROM time_tables"))
        assertEquals(listOf(id), query(act, "SELECT activeTimetableId FROM active_timetable"))
        assertEquals(listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday"),
            query(act, "SELECT name FROM school_days WHERE timeTableId = ? ORDER BY dayOfWeek", id))
        // The pre-class first, the long breaks after the 2nd (20) and the 4th class (10), else 5.
        val starts = listOf(480, 530, 580, 645, 695, 750, 800)
        val shift1 = starts.mapIndexed { order, start -> "1|$order|$start|${start + 45}" }
        // Shift 2 repeats the same pattern 360 minutes later, from 14:00 = 840.
        val shift2 = starts.mapIndexed { order, start -> "2|$order|${start + 360}|${start + 405}" }
        // Only order 0 of shift 2 takes the edited 835 to 880; the rest keep their generated
        // times.
        assertEquals(shift1 + "2|0|835|880" + shift2.drop(1), query(act, "SELECT shiftNumber, orderNumber, " +
            "startTime, endTime FROM timings WHERE timetableId = ? ORDER BY shiftNumber, orderNumber", id))

        // A second start, with a timetable saved, goes straight to MainActivity, which shows the
        // saved name.
        val again = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        settle()
        val main = follow(again)
        assertTrue(main is MainActivity)
        assertTrue("Week A" in texts(main.window.decorView))
    }

    @Test
    fun aLanguageChoiceRestartsSetupInThatLanguage() {
        var act = startSetup()
        val list = act.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(listOf("English", "Srpski", "Hrvatski", "Bosanski"),
            (0 until list.adapter!!.itemCount).map { (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() })
        tapRow(act, 1)
        // Tapping Srpski, at position 1, stores that position as LANGUAGE_ID and finishes the
        // screen. The screen it starts is again a first setup, now with Serbian strings.
        assertEquals(1, prefs(act).getInt("LANGUAGE_ID", -1))
        assertTrue(act.isFinishing)
        act = follow(act)
        assertTrue(act.intent.getBooleanExtra("FIRST_SETUP", false))
        assertTrue("Prijavite se Google nalogom da biste čuvali i sinhronizovali podatke" in texts(act.window.decorView))
        click(act, R.id.btnSkip)
        act = follow(act)
        assertEquals(listOf("Vrsta rasporeda", "Učenik", "Nastavnik", "Dalje"), texts(act.window.decorView))
        next(act)
        act.findViewById<TextView>(R.id.tvName).text = "A"
        act.findViewById<TextView>(R.id.tvDescription).text = "B"
        next(act)
        assertEquals("Ponedeljak", texts(act.window.decorView).first())
    }

    @Test
    fun nextStaysOffOnAnIncompleteStepAndOneShiftHasOneTimingsScreen() {
        var act = startSetup()
        tapRow(act, 0)
        act = follow(act)
        // A cancelled sign-in restores nothing and stays on the Drive offer
        click(act, R.id.btnGoogleDrive)
        // The sign-in result comes back as RESULT_CANCELED with no data, and no service may start
        // after it.
        shadowOf(act).receiveResult(shadowOf(act).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        settle(2)
        assertNull(shadowOf(act.application).nextStartedService)
        click(act, R.id.btnSkip)
        act = follow(act)
        next(act)
        val fab = act.findViewById<View>(R.id.efabNext)
        act.findViewById<TextView>(R.id.tvName).text = "Week B"
        settle(2)
        // With only the name filled, Next stays off. Filling the description turns it on, and each
        // text change gets two settle rounds before the check.
        assertFalse(fab.isEnabled)
        act.findViewById<TextView>(R.id.tvDescription).text = "Only a name is not enough"
        settle(2)
        assertTrue(fab.isEnabled)
        next(act)
        val days = act.findViewById<RecyclerView>(R.id.recycler)
        // All five weekdays start checked, so clicking each one leaves no day chosen. Checking
        // Wednesday again, at position 2, is enough to enable Next.
        for (day in 0..4) days.findViewHolderForAdapterPosition(day)!!.itemView.findViewById<View>(R.id.cbItem).performClick()
        settle(2)
        assertFalse(fab.isEnabled)
        days.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.cbItem).performClick()
        settle(2)
        assertTrue(fab.isEnabled)
        next(act)
        next(act)
        // A first long break of 0 minutes disables Next, and 15 minutes, picker value 3, enables
        // it again.
        click(act, R.id.mcvFirstLongBreakDuration); pickNumber(0, 5)
        assertFalse(fab.isEnabled)
        click(act, R.id.mcvFirstLongBreakDuration); pickNumber(15, 5)
        assertTrue(fab.isEnabled)
        next(act)
        // The two-shift option was never chosen here, so the second shift's time card stays
        // hidden.
        assertEquals(View.INVISIBLE, act.findViewById<View>(R.id.mcvSecondShift).visibility)
        next(act)
        // Back from the timings screen returns to the shift step. Next then shows the same single
        // timings screen, and the Next after that reaches the last step.
        act.onBackPressed()
        settle(2)
        next(act)
        assertEquals("1. Class timings", texts(act.window.decorView).first())
        next(act)
        next(act, 20)
        assertTrue(act.isFinishing)
        // Every timing is joined to every school day of the timetable. The single row therefore
        // shows that only Wednesday was saved, with seven timings, all in shift 1.
        assertEquals(listOf("Wednesday|1|7"), query(act, "SELECT d.name, t.shiftNumber, COUNT(*) FROM school_days d " +
            "JOIN timings t ON t.timetableId = d.timeTableId GROUP BY d.name, t.shiftNumber"))
    }

    /** StartActivity on an empty database opens the wizard as first setup, on the language step. */
    private fun startSetup(): Activity {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        settle()
        val setup = follow(start)
        assertTrue(setup is SetupTimetableActivity && setup.firstSetup)
        // In a task of its own, with the start screen cleared away
        val task = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking with both flags checks that each one is set, whatever other flags the intent
        // carries.
        assertEquals(task, setup.intent.flags and task)
        return setup
    }

    private fun prefs(act: Activity) = act.getSharedPreferences("SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE)

    /** Clicks on the main thread need only a short settle; the finish and the language switch run on threads. */
    private fun click(act: Activity, id: Int, rounds: Int = 2) {
        act.findViewById<View>(id).performClick()
        settle(rounds)
    }

    private fun tapRow(act: Activity, position: Int) {
        act.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
    }

    private fun next(act: Activity, rounds: Int = 2) = click(act, R.id.efabNext, rounds)

    private fun pickNumber(value: Int, step: Int = 1) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Integer division drops any remainder, so a value that is not a multiple of step is
        // rounded down to the step below.
        picker(dialog.window!!.decorView)!!.value = value / step
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(2)
    }

    // Depth-first search: it returns the view itself if it is a NumberPicker, otherwise the first
    // match among its children in order, and null if there is none.
    private fun picker(view: View): NumberPicker? = when (view) {
        is NumberPicker -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { picker(view.getChildAt(it)) }
        else -> null
    }

    private fun pickTime(hour: Int, minute: Int) {
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(hour, minute)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(2)
    }

    /** Each row's columns joined by "|". */
    private fun query(act: Activity, sql: String, vararg args: String): List<String> =
        TimetableDatabase.getInstance(act).openHelper.readableDatabase.query(sql, args).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("|") { c.getString(it) } else null }.toList()
        }
}
