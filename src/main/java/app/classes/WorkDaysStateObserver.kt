/*
 * Applies state emissions to the work-days fragment: type 0 shows the options menu only while
 * there is an active timetable, and other types show one-shot statuses.
 */
package app.classes

import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.ui.fragment.WorkDaysFragment

@Suppress("FunctionName")
class WorkDaysStateObserver(private val fragment: WorkDaysFragment, private val valueType: Byte) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when(valueType) {
            0.toByte() -> {
                // The value must be a non-null Boolean.
                fragment.setHasOptionsMenu(value as Boolean)
            }
            else -> {
                (value as OnceSupplier<ResultState>).take()?.let { state ->
                    fragment.showStatus(state)
                }
            }
        }
    }
}
