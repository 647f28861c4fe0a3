package app.drawer

import android.view.View
import app.common.TimetableSync
import app.util.ResultState
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import rs.fensano.timetable.ui.activity.SetupTimetableActivity

/**
 * kind chooses how value is cast and applied: 0 enables the fab, 1 sets its text, 2 shows or hides
 * it, 3 sets totalSteps, 4 sets currentStep, and any other kind shows a ResultState.
 */
class SetupStateCallback(private val activity: SetupTimetableActivity, private val kind: Int) : (Any?) -> Unit {
    fun onBooleanChanged(result: Boolean) {
        (activity.binding.first as ExtendedFloatingActionButton).isEnabled = result
    }
    fun onVisibilityChanged(result: Boolean) {
        (activity.binding.first as ExtendedFloatingActionButton).visibility =
            if (result) View.VISIBLE else View.GONE
    }
    fun onStringChanged(result: String?) {
        (activity.binding.first as ExtendedFloatingActionButton).text = result
    }
    fun onResultStateChanged(result: ResultState) {
        activity.showStatus(result)
    }
    fun onIntegerChanged(result: Int?) {
        TimetableSync.logProgress(activity, "Shift count: ${result}")
        // The !! throws on a null shift count.
        activity.currentStep = result!!
    }
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> onBooleanChanged(value as Boolean)
            1 -> onStringChanged(value as String?)
            2 -> onVisibilityChanged(value as Boolean)
            3 -> activity.totalSteps = value as Int
            4 -> onIntegerChanged(value as Int?)
            else -> onResultStateChanged(value as ResultState)
        }
    }
}
