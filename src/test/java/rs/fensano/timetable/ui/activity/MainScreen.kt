package rs.fensano.timetable.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Parcel
import android.util.SparseArray
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.classes.SchoolClassesFragment
import app.common.RowHeaderBinding
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rs.fensano.timetable.AppLauncher
import rs.fensano.timetable.R
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing
import rs.fensano.timetable.ui.fragment.WorkDaysFragment
import util.CoroutineLauncher

/** The main-screen tests' timetable (saved through the app's DAO), the screen StartActivity opens, its pages. */
object MainScreen {
    val DAYS = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
    val db get() = TimetableDatabase.getInstance(RuntimeEnvironment.getApplication())

    /** A class; times 0 take its number's times in shift 1. */
    fun cls(number: Int, title: String?, subtitle: String? = null, type: Int = 1, start: Int = 0, end: Int = 0) =
        SchoolClass(number, start, end, 0, 0, title, subtitle, Color.RED, type)

    /** "Week A": P and 5 classes, shift 1 at 8:00 (P 8:00, 1 8:50, 2 9:40, 3 10:45), shift 2 at 14:00; days 1..lastDay. */
    fun saveTimetable(lastDay: Int = 5, shift: Int = 1, vararg classes: Pair<Int, SchoolClass>) = runBlocking {
        val timetable = TimeTable(0, "Week A", "", 5, 45, 5, 20, 0, 2, 0, true, shift, 0)
        val timings = SparseArray<List<Timing>>()
        (1..2).forEach { timings.put(it, CoroutineLauncher.generateTimings(timetable, 480 + (it - 1) * 360, it)) }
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

    fun main(): MainActivity {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        AppLauncher.settle()
        return launch(started(start, MainActivity::class.java)) as MainActivity
    }

    /** The next intent the activity started for [type] (any when null), past the others (What's new, permissions). */
    fun started(activity: Activity, type: Class<*>?, action: String? = null): Intent = generateSequence { shadowOf(activity).nextStartedActivity }
        .first { type == null && it.action == action || it.component?.className == type?.name }

    /** Starts the screen, handed the intent through a parcel as Android does. */
    fun launch(intent: Intent): Activity = AppLauncher.launch(parcelled(intent)!!).also { AppLauncher.settle() }

    /** Gives the screen's result back to the caller that started it with [request]. */
    fun returnResult(caller: Activity, request: Intent, screen: Activity) {
        shadowOf(caller).receiveResult(request, shadowOf(screen).resultCode, parcelled(shadowOf(screen).resultIntent))
        AppLauncher.settle()
    }

    private fun parcelled(intent: Intent?): Intent? = intent?.let {
        val parcel = Parcel.obtain()
        it.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    /** The shown day page, after turning the pager to [position] when given. */
    fun page(main: MainActivity, position: Int? = null): SchoolClassesFragment {
        val days = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as WorkDaysFragment
        val pager = days.binding!!.seen as ViewPager2
        position?.let { pager.setCurrentItem(it, false); AppLauncher.settle() }
        return days.childFragmentManager.findFragmentByTag("f${pager.currentItem}") as SchoolClassesFragment
    }

    fun row(page: SchoolClassesFragment, index: Int) = ((page.binding!!.second as RowHeaderBinding).content as RecyclerView).getChildAt(index)

    /** Each row of a day page as the texts it shows. */
    fun rows(page: SchoolClassesFragment) =
        ((page.binding!!.second as RowHeaderBinding).content as RecyclerView).let { list -> (0 until list.childCount).map { AppLauncher.texts(list.getChildAt(it)) } }
}
