/*
 * Opens the app settings page from MainActivity's drawer and checks what tapping each row does:
 * stored preferences, broadcasts, started screens and services, and scheduled WorkManager jobs.
 * Each test calls openSettings first. Because main is lazy, the activity is only built inside
 * openSettings, after the database reset and the test WorkManager setup. The small helpers address
 * rows by position and settle after each tap or dialog answer.
 */
package rs.fensano.timetable.ui.fragment

import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.work.*
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import rs.fensano.timetable.*
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.activity.MainActivity
import rs.fensano.timetable.ui.*

/** The settings rows and the language, opened from the drawer (a tall screen shows every row). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AppSettingsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("SHARED_PREFS_APP_SETTINGS", 0)
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }

    private fun openSettings() {
        resetDatabase()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        main.get().findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(R.id.appSettingsFragment, 0)
        settle()
        // Drains every activity started so far, so each later call to started() sees only the
        // start caused by the tap under test.
        while (started() != null) Unit
    }

    private fun started() = shadowOf(main.get()).nextStartedActivity
    private fun row(i: Int): View = row(main.get(), i)
    private fun texts(i: Int): List<String> = rs.fensano.timetable.ui.texts(row(i))
    private fun tap(i: Int) = row(i).performClick().also { settle() }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    // Clicks the dialog list item by position without passing a view, which only the list's item
    // click listener sees.
    private fun choose(i: Int) = dialog().listView.performItemClick(null, i, 0).also { settle() }
    private fun ok() = dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { settle() }
    private fun resets() = shadowOf(app).broadcastIntents.count { it.action == "rs.fensano.intent.action.DAILY_RESET_ALARMS" }
    private fun backupWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("rs.fensano.timetable.periodicBackupWorkRequest").get().single()

    @Test
    fun eachRowStoresOrStartsItsSetting() {
        // The app is marked as already exempt from battery optimisation before the settings open,
        // and row 1 is checked in that state.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        openSettings()
        tap(1)
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started().action)
        val armed = resets()
        row(2).findViewById<View>(R.id.switchMaterial).run { assertTrue(isEnabled); performClick() }
        settle()
        assertTrue(prefs.getBoolean("PERMANENT_NOTIFICATION_CLASS_INFO", false))
        // Turning on the class-info notification is expected to send exactly one more daily reset
        // broadcast.
        assertEquals(armed + 1, resets())
        // ring mode: without Do Not Disturb access its settings open, with it the choice is stored
        tap(4); ok()
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, started().action)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        tap(4); choose(2)
        assertEquals(2, prefs.getInt("RING_MODE", 0))
        tap(7)
        val signIn = shadowOf(main.get()).nextStartedActivityForResult
        val local = launch(signIn.intent)
        // The sign-in screen actually runs, and its result is handed back to MainActivity the way
        // the system would deliver it.
        shadowOf(main.get()).receiveResult(signIn.intent, shadowOf(local).resultCode, shadowOf(local).resultIntent)
        settle()
        assertEquals(listOf("Log out and remove the account", "local.user@localhost"), texts(7))
        assertTrue((8..10).all { row(it).isEnabled })
        // the backup service's sync-done broadcast refreshes the list
        prefs.edit().putLong("TIMETABLE_SYNC_TIMESTAMP", 365 * 86_400_000L + 43_200_000L).commit()
        app.sendBroadcast(Intent("rs.fensano.timetable.GOOGLE_DRIVE_SYNC"))
        settle()
        assertTrue(texts(8)[1].contains("Last synced: 1971-01-01"))
        tap(8); choose(3)
        // Choice 3 in the backup interval dialog is expected to schedule periodic work every six
        // hours, only on a connected network, and choice 0 cancels it.
        assertEquals(6 * 3_600_000L, backupWork().periodicityInfo!!.repeatIntervalMillis)
        assertEquals(NetworkType.CONNECTED, backupWork().constraints.requiredNetworkType)
        tap(8); choose(0)
        assertEquals(WorkInfo.State.CANCELLED, backupWork().state)
        for ((i, action) in mapOf(9 to "force_backup", 10 to "force_restore")) {
            tap(i)
            // Rows 9 and 10 each start a service whose data bundle names the action.
            assertEquals(action, shadowOf(app).nextStartedService.getBundleExtra("data")!!.getString("action"))
        }
        tap(7); ok()
        assertEquals("Sign in with a Google account", texts(7)[0])
        // After logging out, row 8 is disabled again.
        assertFalse(row(8).isEnabled)
        tap(5); ok()
        assertEquals("Do not change the ring mode", texts(4)[1])
    }

    @Test
    fun aChosenLanguageRecreatesTheScreenInIt() {
        openSettings()
        val before = main.get()
        tap(3); choose(1)
        // The language choice recreates the activity, so main.get() now returns a new instance
        // with Serbian strings.
        assertNotSame(before, main.get())
        assertEquals("Jezik", main.get().getString(R.string.language))
        assertEquals(listOf("Jezik", "Srpski"), texts(3))
        tap(3)
        // The dialog opens with the current language already checked.
        assertEquals(1, dialog().listView.checkedItemPosition)
        choose(0)
        assertEquals("Language", main.get().getString(R.string.language))
    }
}
