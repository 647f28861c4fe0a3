/*
 * Runs the daily reset for a broadcast: it resets the notification state, logs any exception
 * instead of rethrowing it, and finishes the pending broadcast result in every case.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import app.common.logError
import app.common.logInfo
import kotlinx.coroutines.CoroutineScope
import rs.fensano.timetable.receiver.DailyResetBroadcastReceiver
import rs.fensano.timetable.receiver.NotificationBroadcastReceiver

class DailyResetWork(
    private val context: Context,
    private val result: BroadcastReceiver.PendingResult
) {

    suspend fun CoroutineScope.doWork() {
        try {
            DailyResetBroadcastReceiver.logInfo("start doWork()")
            NotificationBroadcastReceiver.resetNotification(context)
        } catch (e: Exception) {
            logError(e.message ?: "Unknown message in DailyResetBroadcastReceiver")
        } finally {
            DailyResetBroadcastReceiver.logInfo("finished doWork()")
            // This runs in finally, so the held broadcast is released whether the reset succeeds
            // or throws.
            result.finish()
        }
    }
}
