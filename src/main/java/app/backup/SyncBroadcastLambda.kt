package app.backup

import android.content.Intent
import android.content.SharedPreferences
import app.common.BackupLogger
import rs.fensano.timetable.model.SyncVersion
import rs.fensano.timetable.sync.BackupService

class SyncBroadcastLambda(
    private val mode: String?,
    private val manager: BackupManager,
    private val preferences: SharedPreferences,
    private val intervalHours: Long,
    private val service: BackupService,
) {
    suspend fun run() {
        // Any mode other than the two forced values, including null, falls through to comparing
        // timestamps.
        if (mode == "force_backup") {
            manager.backup()
        } else if (mode == "force_restore") {
            manager.restore()
        } else try {
            // Restore when the online copy is newer; back up when there is none,
            // the local copy is newer, or the last sync is older than the interval.
            val googleDrive = manager.googleDrive
            val jsonParser = manager.json
            val onLineContent = googleDrive.downloadFile("timetables_version.json")
            var SYNC_VERSION: SyncVersion? = if (! onLineContent.isNullOrEmpty())
                jsonParser.adapter(SyncVersion::class.java).fromJson(onLineContent)
            else {
                null
            }
            // Zero when no sync has been recorded, so the interval check below then passes.
            val TIMETABLE_SYNC_TIMESTAMP = preferences.getLong("TIMETABLE_SYNC_TIMESTAMP", 0L)
            // No online version file, or an empty one, leaves nothing to restore, so back up.
            if (SYNC_VERSION == null) {
                manager.backup()
            } else {
                val ONLINE_TIMETABLE_SYNC_TIMESTAMP = SYNC_VERSION.timestamp
                // With equal timestamps, a backup runs only once the interval has passed. For
                // intervalHours = 24 the limit is 24 × 3,600,000 = 86,400,000 ms.
                if (ONLINE_TIMETABLE_SYNC_TIMESTAMP > TIMETABLE_SYNC_TIMESTAMP) {
                    manager.restore()
                } else if (System.currentTimeMillis() - TIMETABLE_SYNC_TIMESTAMP > intervalHours * 3600000 || ONLINE_TIMETABLE_SYNC_TIMESTAMP < TIMETABLE_SYNC_TIMESTAMP) {
                    manager.backup()
                }
            }
        } catch (e: Exception) {
            // The online version could not be read, so neither copy is overwritten this time
            BackupLogger.logError(this, "${e.message ?: "Unknown error"} on reading the online version")
        }
        // The broadcast and service stop run after every mode, even when no transfer happened.
        val broadcastIntent = Intent()
        val isRunning = BackupService.isRunning
        broadcastIntent.action =
            "rs.fensano.timetable.GOOGLE_DRIVE_SYNC"
        service.sendBroadcast(broadcastIntent)
        service.applicationContext.stopService(
            Intent(
                service.applicationContext,
                BackupService::class.java,
            ),
        )
    }
}
