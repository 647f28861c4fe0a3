package rs.fensano.timetable.ui

import android.app.Activity
import android.app.Dialog
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rs.fensano.timetable.AppLauncher
import rs.fensano.timetable.R
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing
import rs.fensano.timetable.ui.activity.MainActivity
import util.CoroutineLauncher

/* What the events and timetables screen tests share. */

val db: TimetableDatabase get() = TimetableDatabase.getInstance(RuntimeEnvironment.getApplication())

/**
 * A timetable saved as the wizard saves it: 5 days, classes 1-3 of 45 minutes, 5 minutes'
 * break and 20 after class 2, shift 1 from 8:00, shift 2 from 14:00; Monday has Maths in
 * class 1 and Art in class 3 (9:55-10:40).
 */
fun saveTimetable(name: String, shifts: Int = 1): TimeTable = runBlocking {
    val timetable = TimeTable(0, name, "About $name", 3, 45, 5, 20, 0, 2, 0, false, 1, 0)
    val timings = SparseArray<List<Timing>>()
    for (shift in 1..shifts) timings.put(shift, CoroutineLauncher.generateTimings(timetable, 120 + 360 * shift, shift))
    db.timeTableDao().saveTimetable(timetable, (1..5).map { SchoolDay(0, 0, "Day $it", it, true) }, timings)
    val monday = db.schoolDayDao().fetchSchoolDay(timetable.id, 1)!!.id
    db.schoolClassDao().insertAll(listOf(SchoolClass(1, 480, 525, 0, monday, "Maths", null, 0, 1), SchoolClass(3, 595, 640, 0, monday, "Art", null, 0, 1)))
    timetable
}

fun classTimes(timetable: TimeTable) = runBlocking {
    db.schoolDayDao().getAll(timetable.id).flatMap { db.schoolClassDao().listForDay(it.id) }.map { it.startTime to it.endTime }
}

fun timingTimes(timetable: TimeTable, shift: Int) =
    runBlocking { db.timingDao().getTimingsForShift(timetable.id, shift) }.map { it.startTime to it.endTime }

/** The main screen with a drawer item chosen; what it started by itself (what's new) is dropped. */
fun openFromDrawer(item: Int): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    while (shadowOf(main).nextStartedActivity != null) Unit
    main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
    AppLauncher.settle()
    return main
}

fun next(activity: Activity): Activity = AppLauncher.launch(shadowOf(activity).nextStartedActivity).also { AppLauncher.settle() }

fun row(activity: Activity, position: Int): View =
    activity.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(position)!!.itemView

fun texts(activity: Activity) = AppLauncher.texts(activity.window.decorView)

/** The dialog shown last, set by [prepare], then its OK clicked. */
@Suppress("UNCHECKED_CAST")
fun <T : Dialog> answer(prepare: T.() -> Unit = {}) {
    AppLauncher.settle(2)
    val dialog = ShadowDialog.getLatestDialog() as T
    dialog.prepare()
    dialog.findViewById<View>(android.R.id.button1).performClick()
    AppLauncher.settle(2)
}

/** The first view of a type under a view (the picker or text field in a dialog). */
fun <V : View> find(view: View, type: Class<V>): V? = if (type.isInstance(view)) type.cast(view)
    else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }
