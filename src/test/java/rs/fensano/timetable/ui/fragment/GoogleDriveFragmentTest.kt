/*
 * Runs the Google Drive screen against a LocalDriveServer. Its root URL is stored in the Drive
 * preferences, so the app's requests go to that server and its files map can be inspected. The
 * test signs in, saves and reads back a note, checks that the screen still works after navigating
 * away and back, queues a backup, and signs out. The use block closes the server at the end.
 */
package rs.fensano.timetable.ui.fragment

import android.view.View
import android.widget.EditText
import androidx.navigation.Navigation
import androidx.work.*
import androidx.work.testing.WorkManagerTestInitHelper
import localdrive.LocalDriveServer
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import rs.fensano.timetable.*
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.openFromDrawer
import rs.fensano.timetable.ui.*

/** The Drive screen from the drawer, against the Drive stand-in on loopback. */
@RunWith(RobolectricTestRunner::class)
class GoogleDriveFragmentTest {
    @Test
    fun signInUploadReadBackBackUpAndRevoke() = LocalDriveServer().use { drive ->
        resetDatabase()
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        app.getSharedPreferences("SHARED_PREFS_GOOGLE_DRIVE", 0).edit().putString("DRIVE_ROOT_URL", drive.rootUrl).commit()
        val main = openFromDrawer(R.id.googleDriveFragment)
        val texts = { rs.fensano.timetable.ui.texts(main.findViewById(R.id.nav_host_fragment)!!) }
        val text = main.findViewById<EditText>(R.id.etTest)!!
        // Clicks, then keeps settling while until() is false, checking at most 101 times, and
        // finishes with one more settle, giving background Drive calls time to finish.
        fun click(id: Int, until: () -> Boolean = { true }) {
            main.findViewById<View>(id)!!.performClick()
            for (i in 0..100) if (!until()) settle(2)
            settle()
        }
        click(R.id.btnGoogleDrive)
        val signIn = shadowOf(main).nextStartedActivityForResult
        val local = launch(signIn.intent)
        shadowOf(main).receiveResult(signIn.intent, shadowOf(local).resultCode, shadowOf(local).resultIntent)
        settle()
        assertEquals(listOf("Log out and remove the account", "Local User", "local.user@localhost", "Save to Drive"), texts().take(4))
        text.setText("notes")
        click(R.id.btnSaveToDrive) { drive.files.isNotEmpty() }
        // Saving is expected to upload exactly one file, named backup.json.
        assertEquals("backup.json", drive.files.values.single().name)
        // Clearing the field first means the notes text seen later can only come from the read.
        text.setText("")
        click(R.id.btnReadFromDrive) { "notes" in texts() }
        assertEquals("notes", texts()[3])
        // Back from a screen opened over it, the Drive screen's new view reads again
        Navigation.findNavController(main, R.id.nav_host_fragment).run { navigate(R.id.aboutFragment); settle(); popBackStack() }
        settle()
        main.findViewById<EditText>(R.id.etTest)!!.setText("")
        click(R.id.btnReadFromDrive) { "notes" in texts() }
        assertEquals("notes", texts()[3])
        click(R.id.btnBackup)
        // The backup button is expected to enqueue exactly one unique one-time work request under
        // this name.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("com.example.timetable.oneTimeBackupWorkRequest").get().size)
        click(R.id.btnLogOut)
        assertEquals(listOf("Sign in", "Save to Drive", "Read from Drive", "Back up data"), texts())
    }
}
