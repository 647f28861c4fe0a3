/*
 * Rebuilds the work-days pager on each school-day emission with a new adapter, a new tab mediator
 * and the empty-view switch. It reads the timetable that WorkDaysObserver stores on the fragment.
 */
package app.classes

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.adapter.DayPagerAdapter
import app.common.logDebug
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.CoroutineScope
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.ui.fragment.WorkDaysFragment

@Suppress("FunctionName")
class SchoolDaysObserver(private val scope: CoroutineScope, private val fragment: WorkDaysFragment) : (List<SchoolDay>?) -> Unit {
    // The mediator of the last emission, detached before the next one attaches
    private var mediator: TabLayoutMediator? = null

    override fun invoke(value: List<SchoolDay>?) {
        scope.logDebug("onSchoolDays observer: $value")

        // Null and an empty list both count as no days, so either one shows the empty text and
        // hides the pager.
        val noSchoolDays = value.isNullOrEmpty()

        val timetable = fragment.timetable
        fragment.adapter = DayPagerAdapter(fragment, value, timetable)
        (fragment.binding!!.third as ViewPager2).adapter = fragment.adapter
        // The new adapter is set first because attaching a TabLayoutMediator throws when the pager
        // has no adapter; the old mediator is detached so it stops following the replaced adapter.
        mediator?.detach()
        mediator = TabLayoutMediator(fragment.binding!!.first as TabLayout, fragment.binding!!.third as ViewPager2, fragment::onConfigureTab).also { it.attach() }

        // Show the empty view instead of the pager when there are no days
        (fragment.binding!!.second as AppCompatTextView).isVisible = noSchoolDays
        (fragment.binding!!.third as ViewPager2).isVisible = noSchoolDays.not()
    }
}
