/*
 * Applies the active timetable and the selected page from the work-days view model to the
 * fragment, the action bar title and the pager.
 */
package app.classes

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.common.logDebug
import kotlinx.coroutines.CoroutineScope
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.ui.fragment.WorkDaysFragment

// valueType 0 observes the active timetable, anything else the selected page
@Suppress("FunctionName")
class WorkDaysObserver(private val scope: CoroutineScope, private val fragment: WorkDaysFragment, private val valueType: Byte) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when(valueType) {
            0.toByte() -> {
                // The title falls back in order: the timetable's name, then the current navigation
                // label, then the app name; with no action bar, nothing is set. The stored
                // timetable is used by the next pager rebuild.
                scope.logDebug("activeTimetable.observe() - $value")
                (value as TimeTable?).let { timeTable ->
                    fragment.timetable = timeTable
                    (timeTable?.name ?: fragment.findNavController().currentDestination?.label
                    ?: fragment.getString(R.string.app_name)).let {
                        ((fragment.activity as AppCompatActivity).supportActionBar)?.title = it
                    }
                }
            }
            else -> {
                // Jumps without animation only when the page differs, so an echo of the pager's
                // own position does nothing; the page must be non-null when it differs.
                scope.logDebug("onPageLiveData.observe() - page: $value")
                (value as Int?).let { page ->
                    if ((fragment.binding!!.third as ViewPager2).currentItem != page)
                        (fragment.binding!!.third as ViewPager2).setCurrentItem(page!!, false)
                }
            }
        }
    }
}
