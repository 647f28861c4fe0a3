/*
 * Creates the high-importance channel that ClassInfoNotifier posts into, using the notifier's
 * channelId as its id and the app name as the name shown to users.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import rs.fensano.timetable.R

class CreateChannelAction(
    private val notifier: ClassInfoNotifier,
    private val context: Context
) : Function0<Unit> {

    /**
     * NotificationChannel exists only from API 26. Creating a channel that already exists does not
     * change its importance, so calling this on every refresh keeps the first settings.
     */
    override fun invoke() {
        return ReceiverUtils.doNothing().let {
            val channel =
                NotificationChannel(notifier.channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

}
