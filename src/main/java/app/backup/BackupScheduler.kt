/*
 * Queues a single backup run through WorkManager, held until the device has a network connection,
 * with BackupWorker doing the work.
 */
package app.backup

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.common.Logger
import rs.fensano.timetable.sync.BackupWorker

class BackupScheduler {
    fun enqueueOneTimeBackup(context: Context) {
        Logger.logDebug(this, "startOneTimeWork()")
        val networkConstraints =
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val workRequest =
            OneTimeWorkRequest.Builder(BackupWorker::class.java).setConstraints(
                networkConstraints,
            ).build()
        // Unique naming under APPEND_OR_REPLACE chains a new request after a pending one of the
        // same name, or starts fresh if that one failed or was cancelled.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "com.example.timetable.oneTimeBackupWorkRequest",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            workRequest,
        )
    }
}
