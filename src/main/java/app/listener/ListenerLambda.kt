package app.listener

import android.view.View
import androidx.viewbinding.ViewBinding
import app.adapter.TimetableAdapter
import app.common.logDebug
import kotlinx.coroutines.CoroutineScope
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.ui.fragment.TimetablesFragment

/**
 * Observes the timetables list for TimetablesFragment (mode 2, the one the code uses): the list goes
 * to the adapter, and the no-content view shows only when there is no timetable. scope is the
 * collecting coroutine, named in the log.
 */
internal class ListenerLambda(
    private val scope: CoroutineScope,
    private val mode: Int,
    private val fragment: TimetablesFragment,
    private val adapter: TimetableAdapter
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        val timetables = value as List<TimeTable>?
        scope.logDebug("timetables.observe() - mode $mode: $timetables")
        adapter.submitList(timetables)
        (fragment.binding!!.third as ViewBinding).root.visibility =
            if (timetables.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
