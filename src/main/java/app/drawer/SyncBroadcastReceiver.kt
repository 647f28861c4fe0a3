/*
 * Reacts to the GOOGLE_DRIVE_SYNC broadcast action in one of two hosts, chosen by kind. With 0 the
 * target is a SetupTimetableActivity, which opens MainActivity and closes itself; otherwise the
 * target is an AppSettingsFragment whose view model gets onSettingClicked(null). Any other action,
 * or a null intent, does nothing.
 */
package app.drawer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import rs.fensano.timetable.sync.BackupService
import rs.fensano.timetable.ui.activity.MainActivity
import rs.fensano.timetable.ui.activity.SetupTimetableActivity
import rs.fensano.timetable.ui.fragment.AppSettingsFragment

class SyncBroadcastReceiver(
    private val target: Any,
    private val kind: Int
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        val isServiceRunning = BackupService.isRunning
        when (kind) {
            0 -> {
                if (action == "rs.fensano.timetable.GOOGLE_DRIVE_SYNC") {
                    // target must be of the type that matches kind, or the cast throws
                    // ClassCastException.
                    val setupTimetableActivity = target as SetupTimetableActivity
                    setupTimetableActivity.startActivity(
                        Intent(
                            setupTimetableActivity,
                            MainActivity::class.java
                        )
                    )
                    // Finishing removes the setup screen from the back stack, so going back does
                    // not return to it.
                    setupTimetableActivity.finish()
                }
            }
            else -> {
                if (action == "rs.fensano.timetable.GOOGLE_DRIVE_SYNC") {
                    val fragment = target as AppSettingsFragment
                    val viewModel = fragment.viewModel
                    viewModel.onSettingClicked(null)
                }
            }
        }
    }
}
