/*
 * Observer callback for the timetables screen. Kind 0 takes an OnceSupplier and shows its status
 * only when take yields non-null, while any other kind takes a TimeTable and opens a confirm
 * dialog that runs EventActionRunner kind 2.
 */
package app.classes

import app.util.DialogHelper
import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.ui.fragment.TimetablesFragment

class TimetablesObserver(
    private val fragment: TimetablesFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when(kind){
            0 -> fragment.showStatus( (value as OnceSupplier<ResultState?>).take() ?: return)
            else -> showTimeTableActions(value as TimeTable)
        }
    }

    private fun showTimeTableActions(table: TimeTable) {
        DialogHelper.showConfirm(
            fragment.requireContext(),
            positiveCallback = EventActionRunner(fragment,table,2)
        )
    }

}
