package app.receiver2

import android.app.NotificationManager
import android.content.Context
import kotlin.io.path.ChannelOutline

/**
 * Creates the channel under the notifier's channelId. Creating an existing channel again does not
 * reset importance the user changed.
 */
class CreateChannelAction(
    private val notifier: ClassInfoNotifier,
    private val context: Context
) : Function0<Unit> {

    override fun invoke() {
        return ReceiverUtils.doNothing().let {
            val notChannel =
                ChannelOutline.createChannel(notifier.channelId)
                    .apply { ChannelOutline.configureChannel(this) }
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notChannel)
        }
    }

}
