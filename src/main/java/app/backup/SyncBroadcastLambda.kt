/*
 * Decides for one sync run whether to back up, restore or do nothing, then announces completion
 * and stops BackupService. A mode of force_backup or force_restore skips the comparison; otherwise
 * the timestamp in the online version file is compared with the stored last-sync timestamp.
 */
package app.backup

import android.content.Intent
import android.content.SharedPreferences
import android.text.format.DateUtils
import app.common.Logger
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
        if (mode == "force_backup") {
            manager.backup()
        } else if (mode == "force_restore") {
            manager.restore()
        } else try {
            // Restore when the online copy is newer; back up when there is none,
            // the local copy is newer, or the last sync is older than the interval.
            val googleDrive = manager.googleDrive
            val moshi = manager.moshi
            val onlineContent = googleDrive.downloadFile("timetables_version.json")
            // An empty or missing version file, or JSON that parses to null, leaves onlineVersion
            // null and so leads to a backup.
            val onlineVersion: SyncVersion? = if (! onlineContent.isNullOrEmpty())
                moshi.adapter(SyncVersion::class.java).fromJson(onlineContent)
            else {
                null
            }
            // Zero when no sync was ever stored, so any positive online timestamp leads to a
            // restore.
            val lastSyncTimestamp = preferences.getLong("TIMETABLE_SYNC_TIMESTAMP", 0L)
            if (onlineVersion == null) {
                manager.backup()
            } else {
                val onlineTimestamp = onlineVersion.timestamp
                if (onlineTimestamp > lastSyncTimestamp) {
                    manager.restore()
                } else if (System.currentTimeMillis() - lastSyncTimestamp > intervalHours * DateUtils.HOUR_IN_MILLIS || onlineTimestamp < lastSyncTimestamp) {
                    manager.backup()
                }
            }
        } catch (e: Exception) {
            // The online version could not be read, so neither copy is overwritten this time
            Logger.logError(this, "${e.message ?: "Unknown error"} on reading the online version")
        }
        // Sent whatever the try block did; errors thrown by the forced modes are not caught here
        // and skip this broadcast and the stop.
        val broadcastIntent = Intent()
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
