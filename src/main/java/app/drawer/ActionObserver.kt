/*
 * Lets one Observer class serve three screens, picked by kind: 0 feeds a list to a
 * FreeClassAdapter, 1 sends StartActivity to MainActivity or to first-time setup depending on
 * whether an active timetable exists, and any other kind handles a ResultState for
 * TimetableSettingsActivity. Both target and value are cast without checks for the chosen kind, so
 * a wrong pairing throws ClassCastException on the first change.
 */
package app.drawer

import android.content.Intent
import androidx.lifecycle.Observer
import app.adapter.FreeClassAdapter
import app.common.Logger
import app.util.OnceSupplier
import app.util.ActionState
import app.util.ResultState
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.ui.activity.MainActivity
import rs.fensano.timetable.ui.activity.SetupTimetableActivity
import rs.fensano.timetable.ui.activity.StartActivity
import rs.fensano.timetable.ui.activity.TimetableSettingsActivity

class ActionObserver(private val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val adapter = target as FreeClassAdapter
                // The cast only fits submitList's parameter type, and a null value is passed on as
                // it is.
                val result = value as List<Nothing>?
                adapter.submitList(result)
            }

            1 -> {
                val activity = target as StartActivity
                val timeTable = value as TimeTable?
                if (timeTable != null) {
                    Logger.logProgress(activity, "Active timetable exist. Launching MainActivity.")
                    val intent = Intent(activity, MainActivity::class.java)
                    // NEW_TASK with CLEAR_TASK clears the current task, so Back from MainActivity
                    // does not return to StartActivity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                } else {
                    Logger.logProgress(
                        activity,
                        "Active timetable doesn't exist. Launching SetupTimetableActivity."
                    )
                    val setupIntent = Intent(activity, SetupTimetableActivity::class.java)
                    // EXCLUDE_FROM_RECENTS also keeps the setup task out of the recent apps list.
                    setupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    setupIntent.putExtra("FIRST_SETUP", true)
                    activity.startActivity(setupIntent)
                }
            }

            else -> {
                val activity = target as TimetableSettingsActivity
                val result = value as OnceSupplier<ResultState>
                // A null result from take() is ignored.
                val status = result.take()
                status?.let {
                    // Only a Finished state shows the toast and leaves the screen. Other states are
                    // ignored here.
                    if (it.state == ActionState.Finished) {
                        activity.showToast(it.message)
                        activity.onBackPressed()
                    }
                }
            }

        }
    }
}
