package rs.fensano.timetable.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.Parcel
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.classes.SchoolClassesFragment
import app.common.RowHeaderBinding
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rs.fensano.timetable.R
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing
import rs.fensano.timetable.ui.activity.MainActivity
import rs.fensano.timetable.ui.activity.StartActivity
import rs.fensano.timetable.ui.fragment.WorkDaysFragment
import util.TimingGenerator

/* What the screen tests share: the database, saved timetables, starting screens, their rows and texts. */

val db: TimetableDatabase get() = TimetableDatabase.getInstance(RuntimeEnvironment.getApplication())

/** Every test starts with an empty database, since the app keeps its database in a static across Robolectric's tests. */
fun resetDatabase() {
    val field = TimetableDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
    (field.get(null) as TimetableDatabase?)?.close()
    field.set(null, null)
    // AndroidViewModelFactory keeps the first Application it saw in a static, and view models
    // built by it would open that earlier test's database file.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

/** Lets the app's background work (database, coroutines) finish and the main thread catch up. */
fun settle(rounds: Int = 20) {
    repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Starts the activity that an intent names, handed the intent through a parcel as Android does. */
fun launch(intent: Intent): Activity {
    val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(type, parcelled(intent)).setup().get()
}

/** Opens the next activity that [activity] started, letting both screens settle. */
fun follow(activity: Activity): Activity {
    settle()
    return launch(shadowOf(activity).nextStartedActivity).also { settle() }
}

/** The next intent the activity started for [type] (any when null), past the others (What's new, permissions). */
fun started(activity: Activity, type: Class<*>?, action: String? = null): Intent = generateSequence { shadowOf(activity).nextStartedActivity }
    .first { type == null && it.action == action || it.component?.className == type?.name }

/** Gives the screen's result back to the caller that started it with [request]. */
fun returnResult(caller: Activity, request: Intent, screen: Activity) {
    shadowOf(caller).receiveResult(request, shadowOf(screen).resultCode, parcelled(shadowOf(screen).resultIntent))
    settle()
}

private fun parcelled(intent: Intent?): Intent? = intent?.let {
    val parcel = Parcel.obtain()
    it.writeToParcel(parcel, 0)
    parcel.setDataPosition(0)
    Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
}

/** The texts of the shown TextViews under a view, in layout order. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun texts(activity: Activity) = texts(activity.window.decorView)

val DAYS = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")

/** A class; times 0 take its number's times in shift 1. */
fun cls(number: Int, title: String?, subtitle: String? = null, type: Int = 1, start: Int = 0, end: Int = 0) =
    SchoolClass(number, start, end, 0, 0, title, subtitle, Color.RED, type)

/** "Week A", the main screen's: P and [count] classes, shift 1 at 8:00 (P 8:00, 1 8:50, 2 9:40, 3 10:45), shift 2 at 14:00; days 1..lastDay. */
fun saveTimetable(lastDay: Int = 5, shift: Int = 1, vararg classes: Pair<Int, SchoolClass>, count: Int = 5) = runBlocking {
    val timetable = TimeTable(0, "Week A", "", count, 45, 5, 20, 0, 2, 0, true, shift, 0)
    val timings = SparseArray<List<Timing>>()
    (1..2).forEach { timings.put(it, TimingGenerator.generateTimings(timetable, 480 + (it - 1) * 360, it)) }
    db.timeTableDao().saveTimetable(timetable, DAYS.mapIndexed { i, name -> SchoolDay(0, 0, name, i + 1, i < lastDay) }, timings)
    addClasses(*classes)
}

/** Adds classes to the days of week paired with them. */
fun addClasses(vararg classes: Pair<Int, SchoolClass>) = runBlocking {
    val id = db.activeTimetableDao().activeTimetable()!!.activeTimetableId
    for ((day, c) in classes) {
        c.schoolDayId = db.schoolDayDao().fetchSchoolDay(id, day)!!.id
        val timing = db.timingDao().getTimingsForShift(id, 1).first { it.orderNumber == c.orderNumber }
        if (c.startTime == 0) c.apply { startTime = timing.startTime; endTime = timing.endTime }
    }
    db.schoolClassDao().insertAll(classes.map { it.second })
}

fun classes(day: Int) = runBlocking { db.schoolClassDao().fetchSchoolClasses(db.schoolDayDao().fetchSchoolDay(1, day)!!.id) }

fun activeShift() = runBlocking { db.timeTableDao().list().single().activeShiftNumber }

/** The main screen as StartActivity opens it. */
fun startMain(): MainActivity {
    val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
    settle()
    return launch(started(start, MainActivity::class.java)).also { settle() } as MainActivity
}

/** The shown day page, after turning the pager to [position] when given. */
fun page(main: MainActivity, position: Int? = null): SchoolClassesFragment {
    val days = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as WorkDaysFragment
    val pager = days.binding!!.third as ViewPager2
    position?.let { pager.setCurrentItem(it, false); settle() }
    return days.childFragmentManager.findFragmentByTag("f${pager.currentItem}") as SchoolClassesFragment
}

/**
 * A timetable saved as the wizard saves it: 5 days, classes 1-3 of 45 minutes, 5 minutes'
 * break and 20 after class 2, shift 1 from 8:00, shift 2 from 14:00; Monday has Maths in
 * class 1 and Art in class 3 (9:55-10:40).
 */
fun saveTimetable(name: String, shifts: Int = 1): TimeTable = runBlocking {
    val timetable = TimeTable(0, name, "About $name", 3, 45, 5, 20, 0, 2, 0, false, 1, 0)
    val timings = SparseArray<List<Timing>>()
    for (shift in 1..shifts) timings.put(shift, TimingGenerator.generateTimings(timetable, 120 + 360 * shift, shift))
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
    settle()
    return main
}

/** A row of the screen's list (R.id.recycler), or of a day page's list. */
fun row(activity: Activity, position: Int): View =
    activity.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(position)!!.itemView

fun row(page: SchoolClassesFragment, index: Int): View = dayList(page).getChildAt(index)

/** Each row of a day page as the texts it shows. */
fun rows(page: SchoolClassesFragment) = dayList(page).let { list -> (0 until list.childCount).map { texts(list.getChildAt(it)) } }

private fun dayList(page: SchoolClassesFragment) = (page.binding!!.second as RowHeaderBinding).content as RecyclerView

/** The dialog shown last, set by [prepare], then its OK clicked. */
@Suppress("UNCHECKED_CAST")
fun <T : Dialog> answer(prepare: T.() -> Unit = {}) {
    settle(2)
    val dialog = ShadowDialog.getLatestDialog() as T
    dialog.prepare()
    dialog.findViewById<View>(android.R.id.button1).performClick()
    settle(2)
}

/** The first view of a type under a view (the picker or text field in a dialog). */
fun <V : View> find(view: View, type: Class<V>): V? = if (type.isInstance(view)) type.cast(view)
    else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }
