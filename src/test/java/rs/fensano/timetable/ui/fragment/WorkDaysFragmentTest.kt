package rs.fensano.timetable.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import rs.fensano.timetable.AppLauncher
import rs.fensano.timetable.R
import rs.fensano.timetable.TestApp
import rs.fensano.timetable.ui.activity.MainScreen
import rs.fensano.timetable.ui.activity.MainScreen.cls
import rs.fensano.timetable.ui.activity.MainScreen.page
import rs.fensano.timetable.ui.activity.MainScreen.rows
import rs.fensano.timetable.util.CircularTextView
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class WorkDaysFragmentTest {

    @Test
    @Config(qualifiers = "h900dp")
    fun aTabEachWorkingDayAndTheDayListedInOrder() {
        TestApp.resetDatabase()
        MainScreen.saveTimetable(5, 1, 1 to cls(3, "History"), 1 to cls(2, null, type = 0),
            1 to cls(1, "Maths", "Room 12"), 1 to cls(0, "Reading", type = -1))
        val main = MainScreen.main()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(MainScreen.DAYS.take(5), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        val monday = page(main, 0)
        assertEquals(listOf(listOf("P", "Reading", "8:00 - 8:45"), listOf("1", "Maths", "Room 12", "8:50 - 9:35"),
            listOf("Break"), listOf("3", "History", "10:45 - 11:30")), rows(monday))
        val circle = MainScreen.row(monday, 1).findViewById<CircularTextView>(R.id.tvCircle)
        assertEquals(Color.RED, CircularTextView::class.java.getDeclaredField("solidColor").apply { isAccessible = true }.get(circle))

        val tuesday = page(main, 1)
        assertEquals(emptyList<Any>(), rows(tuesday))
        assertEquals(listOf("There are no classes for this day yet"), AppLauncher.texts(tuesday.requireView()))
    }

    @Test
    fun todaysRunningClassGetsTheCountdown() {
        TestApp.resetDatabase()
        val now = Calendar.getInstance()
        val today = (now[Calendar.DAY_OF_WEEK] + 5) % 7 + 1
        val minutes = now[Calendar.HOUR_OF_DAY] * 60 + now[Calendar.MINUTE]
        MainScreen.saveTimetable(7, 1, today to cls(1, "Maths", start = (minutes - 10).coerceAtLeast(0), end = minutes + 30),
            today to cls(2, "Art", start = minutes + 120, end = minutes + 165))
        val main = MainScreen.main()
        val page = page(main)
        assertEquals(today.toLong(), page.dayOfWeek)
        assertNotNull(MainScreen.row(page, 0).findViewById<View>(R.id.pbTimeRemaining))
        assertNull(MainScreen.row(page, 1).findViewById<View>(R.id.pbTimeRemaining))
    }

    @Test
    fun swapShiftSwitchesTheActiveShiftAndTheTimesFollow() {
        TestApp.resetDatabase()
        MainScreen.saveTimetable()
        val main = MainScreen.main()
        // With no classes yet too: the classes added next take the active shift's times.
        shadowOf(main).clickMenuItem(R.id.menu_swap_timings)
        AppLauncher.settle()
        assertEquals("Active shift changed", ShadowToast.getTextOfLatestToast())
        assertEquals(2, MainScreen.activeShift())

        MainScreen.addClasses(1 to cls(1, "Maths", start = 890, end = 935))
        AppLauncher.settle()
        assertEquals("14:50 - 15:35", rows(page(main, 0))[0].last())
        shadowOf(main).clickMenuItem(R.id.menu_swap_timings)
        AppLauncher.settle()
        assertEquals(1, MainScreen.activeShift())
        assertEquals("8:50 - 9:35", rows(page(main, 0))[0].last())
        assertEquals(listOf(530), MainScreen.classes(1).map { it.startTime })
    }
}
