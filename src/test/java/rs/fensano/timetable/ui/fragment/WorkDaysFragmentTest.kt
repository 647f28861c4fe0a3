/*
 * Robolectric tests of the work-days screen. They check one tab per working day with each day's
 * classes in order, and the countdown on today's running class surviving recycling. They also
 * check that the swap-shift menu changes the times shown. Each test resets the database and saves
 * its timetable before starting the main activity.
 */
package rs.fensano.timetable.ui.fragment

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dinuscxj.progressbar.CircleProgressBar
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import rs.fensano.timetable.R
import rs.fensano.timetable.util.CircularTextView
import java.time.Duration
import java.util.Calendar
import rs.fensano.timetable.ui.*

@RunWith(RobolectricTestRunner::class)
class WorkDaysFragmentTest {

    @Test
    @Config(qualifiers = "h900dp")
    fun aTabEachWorkingDayAndTheDayListedInOrder() {
        resetDatabase()
        // The classes are saved in reverse and must come out ordered by their first number, 0 to
        // 3. Type -1 shows P as its number; type 0 shows only Break.
        saveTimetable(5, 1, 1 to cls(3, "History"), 1 to cls(2, null, type = 0),
            1 to cls(1, "Maths", "Room 12"), 1 to cls(0, "Reading", type = -1))
        val main = startMain()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(DAYS.take(5), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        val monday = page(main, 0)
        assertEquals(listOf(listOf("P", "Reading", "8:00 - 8:45"), listOf("1", "Maths", "Room 12", "8:50 - 9:35"),
            listOf("Break"), listOf("3", "History", "10:45 - 11:30")), rows(monday))
        val circle = row(monday, 1).findViewById<CircularTextView>(R.id.tvCircle)
        // solidColor is private, so reflection reads it; the Maths row's circle must be red.
        assertEquals(Color.RED, CircularTextView::class.java.getDeclaredField("solidColor").apply { isAccessible = true }.get(circle))

        val tuesday = page(main, 1)
        assertEquals(emptyList<Any>(), rows(tuesday))
        // A day with no classes shows only the empty message.
        assertEquals(listOf("There are no classes for this day yet"), texts(tuesday.requireView()))
    }

    @Test
    @Config(qualifiers = "h300dp-port")
    fun todaysRunningClassGetsTheCountdown() {
        resetDatabase()
        val now = Calendar.getInstance()
        // Maps Calendar's Sunday=1…Saturday=7 to Monday=1…Sunday=7: Monday (2) gives 7 % 7 + 1 =
        // 1, Sunday (1) gives 6 + 1 = 7.
        val today = (now[Calendar.DAY_OF_WEEK] + 5) % 7 + 1
        val minutes = now[Calendar.HOUR_OF_DAY] * 60 + now[Calendar.MINUTE]
        // Maths began 10 minutes ago (not before midnight) and runs 30 more. The Art classes start
        // 2 to 5 hours later, so only row 0 is running. Seven working days mean today always has a
        // tab.
        saveTimetable(7, 1, today to cls(1, "Maths", start = (minutes - 10).coerceAtLeast(0), end = minutes + 30),
            *(2..5).map { today to cls(it, "Art", start = minutes + 60 * it, end = minutes + 60 * it + 45) }.toTypedArray())
        val main = startMain()
        val page = page(main)
        // The pager opens on today's tab.
        assertEquals(today.toLong(), page.dayOfWeek)
        val countdown = row(page, 0).findViewById<CircleProgressBar>(R.id.pbTimeRemaining)
        assertNull(row(page, 1).findViewById<View>(R.id.pbTimeRemaining))

        // Scrolled off and back, the row keeps counting down
        val list = row(page, 0).parent as RecyclerView
        // Two row heights take row 0 well out of view.
        val height = row(page, 0).height * 2
        list.scrollBy(0, height); settle(2)
        list.scrollBy(0, -height); settle(2)
        // The same bar instance must come back, not a new one.
        assertSame(countdown, row(page, 0).findViewById<View>(R.id.pbTimeRemaining))
        val progress = countdown.progress
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        // One minute of main-looper time moves the progress by exactly 1.
        assertEquals(progress + 1, countdown.progress)
    }

    @Test
    fun swapShiftSwitchesTheActiveShiftAndTheTimesFollow() {
        resetDatabase()
        // No classes yet: the swap must still work.
        saveTimetable()
        val main = startMain()
        // With no classes yet too: the classes added next take the active shift's times.
        shadowOf(main).clickMenuItem(R.id.menu_swap_timings)
        settle()
        assertEquals("Active shift changed", ShadowToast.getTextOfLatestToast())
        assertEquals(2, activeShift())

        // Times are minutes since midnight: 890 is 14:50 and 935 is 15:35.
        addClasses(1 to cls(1, "Maths", start = 890, end = 935))
        settle()
        assertEquals("14:50 - 15:35", rows(page(main, 0))[0].last())
        shadowOf(main).clickMenuItem(R.id.menu_swap_timings)
        settle()
        assertEquals(1, activeShift())
        assertEquals("8:50 - 9:35", rows(page(main, 0))[0].last())
        // 530 minutes is 8:50, the start shown after swapping back.
        assertEquals(listOf(530), classes(1).map { it.startTime })
    }
}
