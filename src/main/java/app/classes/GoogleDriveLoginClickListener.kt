/*
 * Handles the Drive login screen's two buttons. A which value of 0 starts Google Sign-In from the
 * host activity. Any other value skips Drive: it records that the prompt was shown and opens
 * timetable setup as a first run.
 */
package app.classes

import android.content.Context
import android.content.Intent
import android.view.View
import rs.fensano.timetable.ui.activity.SetupTimetableActivity
import rs.fensano.timetable.ui.fragment.GoogleDriveLoginFragment

class GoogleDriveLoginClickListener(
    private val fragment: GoogleDriveLoginFragment,
    private val which: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (which) {
            0 -> login()
            else -> startNotLogin()
        }
    }

    // Trigger Google Sign-In
    private fun login() {
        val signInIntent = fragment.driveHelper!!.createSignInClient().signInIntent
        // Because the activity starts the sign-in, the result with request code 1 is delivered to
        // the activity.
        fragment.requireActivity().startActivityForResult(signInIntent, 1)
    }

    // Continue without Google Drive
    private fun startNotLogin() {
        // apply() saves the flag asynchronously, and it is queued before this screen is left.
        fragment.requireContext().getSharedPreferences("SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE).edit()
            .putBoolean("LOGIN_TO_DRIVE_SHOWN", true).apply()

        val intent = Intent(fragment.requireContext(), SetupTimetableActivity::class.java)
        intent.putExtra("FIRST_SETUP", true) // Pass this flag
        fragment.startActivity(intent)
        // Finishing removes this screen, so Back from setup does not return to it.
        fragment.requireActivity().finish()
    }
}
