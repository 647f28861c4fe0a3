/*
 * Handles the notification ring mode for a broadcast as a suspend step by delegating to the
 * receiver, then finishes the pending broadcast result.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.common.logInfo
import kotlinx.coroutines.CoroutineScope
import rs.fensano.timetable.receiver.NotificationBroadcastReceiver

class NotificationWork(
    private val receiver: NotificationBroadcastReceiver,
    private val context: Context,
    private val intent: Intent,
    private val result: BroadcastReceiver.PendingResult
) {

    suspend fun CoroutineScope.doWork() {
        try {
            NotificationBroadcastReceiver.logInfo("start doWork()")
            receiver.handleNotificationRingMode(context, intent)
        } finally {
            NotificationBroadcastReceiver.logInfo("finished doWork()")
            result.finish()
        }
    }
}
