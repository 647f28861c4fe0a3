/*
 * Feeds a ViewPager2 inside WorkDaysFragment, through that fragment's child fragment manager and
 * lifecycle, with one SchoolClassesFragment per SchoolDay. Each page receives its day id, its
 * weekday, today's index and the shared timetable as arguments.
 */
package app.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.classes.SchoolClassesFragment
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.ui.fragment.WorkDaysFragment
import java.util.Calendar

class DayPagerAdapter(
    fragment: WorkDaysFragment,
    val days: List<SchoolDay>?,
    private val timeTable: TimeTable?,
) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {

    // Store the current day index (Monday = 1 ... Sunday = 7)
    private val currentDayIndex: Long = Calendar.getInstance().get(Calendar.DAY_OF_WEEK).let {
        // Calendar counts Sunday as 1 and Saturday as 7, so one is subtracted and 0 is remapped:
        // Sunday 1 → 0 → 7, Monday 2 → 1. The value is computed once, when the adapter is built.
        it - 1
    }.let { if (it == 0) 7 else it }.toLong()

    override fun createFragment(position: Int): Fragment {
        val id = days?.get(position)?.id ?: -1L
        val dayOfWeek = (days?.get(position)?.dayOfWeek ?: Calendar.SUNDAY).toLong()
        val fragment = SchoolClassesFragment()
        fragment.arguments = Bundle().apply {
            putLong("DayId", id)
            putLong("CurrentDayIndex", currentDayIndex)
            putLong("DayOfWeek", dayOfWeek)
            putParcelable("TIMETABLE", timeTable)
        }
        return fragment
    }

    override fun getItemCount(): Int = days?.size ?: 0
}
