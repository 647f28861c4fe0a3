package rs.fensano.timetable.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import androidx.core.app.NotificationManagerCompat
import concurrency.AppDispatchers
import concurrency.CoroutineOwner
import concurrency.CoroutineScopeFactory
import concurrency.launch
import app.common.assertNotNullA
import app.common.assertNotNullB
import holder.CoroutineScopeHolder
import kotlin.coroutines.CoroutineContext
import app.receiver2.ClassInfoNotifier
import rs.fensano.timetable.R
import app.receiver.NotificationWork

class NotificationBroadcastReceiver : BroadcastReceiver(), CoroutineOwner {

    private val scope = CoroutineScopeFactory.create()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onReceive(context: Context?, intent: Intent?) {
        logger.assertNotNullA("onReceive()")
        // A null action becomes the string "null", which matches neither action, so nothing is
        // done.
        val action: String = intent?.action.toString()
        if (context != null) {
            if ("rs.fensano.intent.action.CLASS_INFO_NOTIFICATION" == action
                || Intent.ACTION_BOOT_COMPLETED == action
            ) {
                val pendingResult: PendingResult = goAsync()
                // The work runs on the main dispatcher and gets the pending result, which has to
                // be finished there.
                launch(AppDispatchers.main, block = NotificationWork(this, context, intent, pendingResult))
            }
        }
    }

    suspend fun handleNotificationRingMode(context: Context, intent: Intent) {
        // Missing extras give 0, which takes the normal refresh path below.
        val requestCode = intent.extras?.getInt("REQUEST_CODE") ?: 0
        val classIndex = intent.extras?.get("index") ?: 0
        val classInfoNotifier = ClassInfoNotifier(context)
        val sharedPreferences =
            context.getSharedPreferences("SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE)
        val isNotificationEnabled =
            sharedPreferences.getBoolean("PERMANENT_NOTIFICATION_CLASS_INFO", false)
        val ringMode = sharedPreferences.getInt("RING_MODE", 0)

        logger.assertNotNullA(
            "onReceive() - requestCode $requestCode, isNotificationEnabled: $isNotificationEnabled, classIndex: $classIndex"
        )

        // Request code 300 cancels the class notification and restores the normal ringer if a ring
        // mode is set, then returns without refreshing or changing the ringer again.
        if (requestCode == 300) {
            classInfoNotifier.assertNotNullA("cancel()")
            NotificationManagerCompat.from(context).cancel(classInfoNotifier.notificationId)
            if (ringMode != 0) {
                val myAudioManager: AudioManager =
                    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                myAudioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
            }
            return
        }
        if (isNotificationEnabled) {
            classInfoNotifier.refresh()
        }
        // RING_MODE 1 sets vibrate, 2 sets silent, and 0 or any other value leaves the ringer
        // alone.
        if (ringMode == 1) {
            try {
                val myAudioManager: AudioManager =
                    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                myAudioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE
            } catch (e: Throwable) {
                assertNotNullB(e.message ?: context.getString(R.string.unknown_error))
            }
        } else if (ringMode == 2) {
            try {
                val myAudioManager: AudioManager =
                    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                myAudioManager.ringerMode = AudioManager.RINGER_MODE_SILENT
            } catch (e: Throwable) {
                assertNotNullB(e.message ?: context.getString(R.string.unknown_error))
            }
        }
    }

    companion object {
        val logger = CoroutineScopeHolder(0)
    }
}
