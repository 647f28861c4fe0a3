/*
 * One click handler serves several Google Drive buttons, with which choosing the action: 0 signs
 * in, 1 revokes access, 2 uploads or asks for Drive permission, 3 downloads the backup into the
 * message view, and any other value enqueues a one-time backup. Every action works through the
 * fragment's googleDrive helper and its binding and backupFileName. Drive calls run on the IO
 * dispatcher in the fragment's coroutine scope, and the view update after a download switches back
 * to Main.
 */
package app.classes

import android.view.View
import android.widget.EditText
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.DriveScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rs.fensano.timetable.sync.BackupWorker
import rs.fensano.timetable.ui.fragment.GoogleDriveFragment

class GoogleDriveClickListener(
    private val fragment: GoogleDriveFragment,
    private val which: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (which) {
            0 -> signIn()
            1 -> signOut()
            2 -> uploadOrRequestPermission()
            3 -> download()
            else -> enqueueBackup()
        }
    }

    private fun signIn() {
        val signInIntent = fragment.googleDrive.createSignInClient().signInIntent
        // The sign-in result returns to the fragment under its requestCodeSignIn.
        fragment.startActivityForResult(signInIntent, fragment.requestCodeSignIn)
    }

    private fun signOut() {
        val client = fragment.googleDrive.createSignInClient()
        // The completion listener runs whether revocation succeeds or fails, so account views
        // refresh in both cases.
        client.revokeAccess().addOnCompleteListener { fragment.updateAccountViews() }
    }

    private fun uploadOrRequestPermission() {
        if (GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(fragment.googleDrive.context))) {
            fragment.showToast("Permission already granted for Google Drive. Save file to Drive.")
            fragment.launch(Dispatchers.IO) {
                val credential = fragment.googleDrive.createCredential(GoogleSignIn.getLastSignedInAccount(fragment.googleDrive.context))
                val driveService = fragment.googleDrive.createDriveService(credential)
                // The text typed in emailField goes to the upload along with the backup file name.
                fragment.googleDrive.uploadFile(driveService, (fragment.binding!!.emailField as EditText).text.toString(), fragment.backupFileName)
            }
        } else {
            fragment.showToast("Request permission for Google drive")

            // Request code 1 is used here, and both Drive scopes are asked for in one request.
            GoogleSignIn.requestPermissions(
                fragment,
                1,
                GoogleSignIn.getLastSignedInAccount(fragment.googleDrive.context),
                Scope(DriveScopes.DRIVE_APPDATA),
                Scope(DriveScopes.DRIVE_FILE)
            )
        }
    }

    private fun download() {
        fragment.launch(Dispatchers.IO) {
            // A failed download shows no text, as a missing file does
            val downloadedText = runCatching { fragment.googleDrive.downloadFile(fragment.backupFileName) }.getOrNull()
            // Views may only be touched on the main thread, so the text is set from a child
            // coroutine on Main.
            launch(Dispatchers.Main) {
                fragment.binding!!.messageView.text = downloadedText
            }
        }
    }

    private fun enqueueBackup() {
        BackupWorker.scheduler.enqueueOneTimeBackup(fragment.requireContext())
    }
}
