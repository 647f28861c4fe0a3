package rs.fensano.timetable.sync

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.*
import androidx.work.testing.WorkManagerTestInitHelper
import app.backup.BackupRequester
import app.backup.GoogleDriveHelper
import kotlinx.coroutines.runBlocking
import localdrive.LocalDriveServer
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import rs.fensano.timetable.*
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.*
import rs.fensano.timetable.ui.activity.MainActivity
import rs.fensano.timetable.ui.activity.StartActivity
import util.TimingGenerator
import rs.fensano.timetable.ui.*

/** Backup and restore through BackupService and the Drive stand-in on loopback. */
@RunWith(RobolectricTestRunner::class)
class BackupServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("SHARED_PREFS_APP_SETTINGS", 0)

    /** Runs the service start the app asked for, until the service reports the sync done. */
    private fun runService(action: String?) {
        val intent = shadowOf(app).nextStartedService
        assertEquals(action, intent.getBundleExtra("data")?.getString("action"))
        val sent = shadowOf(app).broadcastIntents.size
        Robolectric.buildService(BackupService::class.java, intent).create().startCommand(0, 1)
        for (i in 0..200) if (shadowOf(app).broadcastIntents.size == sent) Thread.sleep(50)
        assertEquals("rs.fensano.timetable.GOOGLE_DRIVE_SYNC", shadowOf(app).broadcastIntents.last().action)
        settle()
    }

    /** The timetables, the active one, days, classes, timings and events. */
    private fun data() = db.openHelper.readableDatabase.query("SELECT (SELECT group_concat(name) FROM time_tables), " +
        "(SELECT activeTimetableId FROM active_timetable), (SELECT group_concat(timeTableId || name) FROM school_days), " +
        "(SELECT group_concat(title || startTime) FROM school_classes), (SELECT group_concat(timetableId || startTime) FROM timings), " +
        "(SELECT group_concat(title || allDay) FROM events)").use { c -> c.moveToFirst(); List(c.columnCount) { c.getString(it) } }

    @Test
    fun backupThenRestoreInSetupAndByTheNewerSide() = LocalDriveServer().use { drive ->
        resetDatabase()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        runBlocking {
            for (name in listOf("A", "B")) { // the last saved is the active one
                val timetable = TimeTable(0, name, "", 3)
                val timings = SparseArray<List<Timing>>().apply { put(1, TimingGenerator.generateTimings(timetable, 480, 1)) }
                db.timeTableDao().saveTimetable(timetable, (1..2).map { SchoolDay(0, 0, "$it", it, true) }, timings)
                val day = db.schoolDayDao().fetchSchoolDay(timetable.id, 1)!!.id
                db.schoolClassDao().insertAll(listOf(SchoolClass(1, 480, 525, 0, day, "Math $name", null, 0, 1)))
            }
            db.eventDao().insertAll(listOf(UserEvent(title = "Exam"), UserEvent(title = "Trip", allDay = true)))
        }
        val saved = data()
        app.getSharedPreferences("SHARED_PREFS_GOOGLE_DRIVE", 0).edit().putString("DRIVE_ROOT_URL", drive.rootUrl).commit()
        launch(GoogleDriveHelper(app).createSignInClient().signInIntent)
        // the periodic work runs the service with no action; with no copy on Drive, it backs up
        BackupWorker.schedule(app)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("rs.fensano.timetable.periodicBackupWorkRequest").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(work.id); setPeriodDelayMet(work.id) }
        runService(null)
        assertEquals(setOf("timetables.json", "timetables_version.json", "events.json", "events_version.json"), drive.files.values.map { it.name }.toSet())

        // a fresh install: signing in on the setup wizard's Drive offer restores, then the main screen opens
        resetDatabase()
        app.deleteDatabase("timetable_database")
        prefs.edit().clear().commit()
        var setup = follow(Robolectric.buildActivity(StartActivity::class.java).setup().get())
        setup.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        setup = follow(setup)
        setup.findViewById<View>(R.id.btnGoogleDrive).performClick()
        val signIn = shadowOf(setup).nextStartedActivityForResult
        val local = launch(signIn.intent)
        shadowOf(setup).receiveResult(signIn.intent, shadowOf(local).resultCode, shadowOf(local).resultIntent)
        runService("force_restore")
        assertEquals(MainActivity::class.java.name, shadowOf(setup).nextStartedActivity.component!!.className)
        assertEquals(saved, data())

        // with no action, Drive's copy comes back when it is newer than the last sync here
        db.openHelper.writableDatabase.execSQL("DELETE FROM events")
        prefs.edit().putLong("TIMETABLE_SYNC_TIMESTAMP", 1).commit()
        BackupRequester.request(app, null)
        runService(null)
        assertEquals(saved, data())

        // an online version that fails to download leaves Drive's copy as it is
        val online = drive.files.values.first { it.name == "timetables.json" }.content
        drive.files.values.first { it.name == "timetables_version.json" }.let { drive.files["gone"] = drive.files.remove(it.id)!! }
        db.openHelper.writableDatabase.execSQL("UPDATE time_tables SET name = 'C'")
        BackupRequester.request(app, null)
        runService(null)
        assertArrayEquals(online, drive.files.values.first { it.name == "timetables.json" }.content)
    }
}
