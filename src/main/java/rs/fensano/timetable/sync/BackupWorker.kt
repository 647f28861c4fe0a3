/*
 * Schedules and runs the periodic backup through WorkManager. schedule enqueues a unique periodic
 * request that needs a connected network, using the interval stored in the app-settings
 * preferences (6 hours by default). doWork asks BackupRequester for a backup, calls schedule again
 * and reports success.
 */
package rs.fensano.timetable.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.backup.BackupScheduler
import app.backup.BackupRequester
import app.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class BackupWorker(
   val context: Context, workerParams: WorkerParameters
) : Worker(context, workerParams), CoroutineScope {

    override fun doWork(): Result {
        Logger.assertNotNull(this,"doWork()")

        val context = context
        BackupRequester.request(context, null)

        // Re-enqueue the periodic backup; skipped when the configured interval is 0
        schedule(context)

        // Returning success ends this run without a retry. The periodic request still fires again
        // after the next interval.
        return Result.success()
    }

    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    companion object {
        @JvmField
        val scheduler: BackupScheduler = BackupScheduler()

        /**
         * Enqueues the unique periodic backup every SYNC_HOURS_INTERVAL hours; nothing when the
         * interval is 0.
         */
        fun schedule(context: Context) {
            Logger.assertNotNull(scheduler, "schedulePeriodicWork()")
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val syncIntervalInHours = context.getSharedPreferences("SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE)
                .getLong("SYNC_HOURS_INTERVAL", 6L)
            if (syncIntervalInHours != 0L) {
                // Flex of 1 hour means each run may start anywhere in the last hour of its period,
                // for example between hours 5 and 6 of a 6-hour interval.
                val request = PeriodicWorkRequest.Builder(
                    BackupWorker::class.java, syncIntervalInHours, TimeUnit.HOURS, 1L, TimeUnit.HOURS
                ).setConstraints(constraints).build()
                val instance = WorkManager.getInstance(context)
                // KEEP leaves an already enqueued request with this name untouched, so calling
                // this from doWork does not restart the period. A changed interval takes effect
                // only once no request with this name remains.
                instance.enqueueUniquePeriodicWork(
                    "rs.fensano.timetable.periodicBackupWorkRequest",
                    ExistingPeriodicWorkPolicy.KEEP,
                    request
                )
            }
        }
    }
}
