/*
 * Turns each value it is invoked with into a change on SetupTimetableActivity: the next fab, the
 * shift counters or the status display. One instance stays bound to one kind, so each value stream
 * needs its own instance. Every fab change goes through activity.binding.first cast to
 * ExtendedFloatingActionButton.
 */
package app.drawer

import android.view.View
import app.common.Logger
import app.util.ResultState
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import rs.fensano.timetable.ui.activity.SetupTimetableActivity

/**
 * kind chooses how value is cast and applied: 0 enables the fab, 1 sets its text, 2 shows or hides
 * it, 3 sets nextShiftNumber, 4 sets shiftCount, and any other kind shows a ResultState.
 */
class SetupStateCallback(private val activity: SetupTimetableActivity, private val kind: Int) : (Any?) -> Unit {
    fun setNextEnabled(result: Boolean) {
        (activity.binding.first as ExtendedFloatingActionButton).isEnabled = result
    }
    /**
     * GONE also frees the fab's layout space, which INVISIBLE would keep.
     */
    fun setNextVisible(result: Boolean) {
        (activity.binding.first as ExtendedFloatingActionButton).visibility =
            if (result) View.VISIBLE else View.GONE
    }
    fun setNextText(result: String?) {
        (activity.binding.first as ExtendedFloatingActionButton).text = result
    }
    fun onResultStateChanged(result: ResultState) {
        activity.showStatus(result)
    }
    /**
     * A null count is logged and then throws at the non-null assertion.
     */
    fun onShiftCountChanged(result: Int?) {
        Logger.logProgress(activity, "Shift count: ${result}")
        activity.shiftCount = result!!
    }
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> setNextEnabled(value as Boolean)
            1 -> setNextText(value as String?)
            2 -> setNextVisible(value as Boolean)
            // A null or non-Int value throws here before anything is logged.
            3 -> activity.nextShiftNumber = value as Int
            4 -> onShiftCountChanged(value as Int?)
            else -> onResultStateChanged(value as ResultState)
        }
    }
}
