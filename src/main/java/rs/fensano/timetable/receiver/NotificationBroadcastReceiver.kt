/*
 * Drives the class-time notification and the ringer. resetNotification arms alarms for each class
 * left today plus a day-end alarm, and each one sends the class info broadcast back to this
 * receiver with a REQUEST_CODE extra. onReceive accepts that broadcast or boot completion, keeps
 * it open with goAsync and passes it to NotificationWork on the main dispatcher.
 * handleNotificationRingMode acts by request code: 300 cancels the notification and restores the
 * normal ringer, while other codes refresh the notification if enabled and, when nonzero, apply
 * the chosen vibrate or silent mode.
 */
package rs.fensano.timetable.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.common.assertNotNull
import app.common.logError
import app.repository.TimetableRepository
import app.util.AlarmSetAction
import app.util.TimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import app.notification.ClassInfoNotifier
import rs.fensano.timetable.R
import rs.fensano.timetable.db.TimetableDatabase
import app.receiver.NotificationWork
import java.util.Calendar

class NotificationBroadcastReceiver : BroadcastReceiver(), CoroutineScope {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onReceive(context: Context?, intent: Intent?) {
        logger.assertNotNull("onReceive()")
        // A null intent gives the text "null" here, which matches neither action, so intent!!
        // below is reached only with a real intent.
        val action: String = intent?.action.toString()
        if (context != null) {
            if ("rs.fensano.intent.action.CLASS_INFO_NOTIFICATION" == action
                || Intent.ACTION_BOOT_COMPLETED == action
            ) {
                // The PendingResult goes to NotificationWork along with this receiver; this method
                // never calls finish().
                val pendingResult: PendingResult = goAsync()
                launch(Dispatchers.Main) { with(NotificationWork(this@NotificationBroadcastReceiver, context, intent!!, pendingResult)) { doWork() } }
            }
        }
    }

    suspend fun handleNotificationRingMode(context: Context, intent: Intent) {
        // Missing extras give 0, which tells a boot broadcast apart from the alarms, whose codes
        // are 300 or 1000 and up.
        val requestCode = intent.extras?.getInt("REQUEST_CODE") ?: 0
        // classIndex is only logged.
        val classIndex = intent.extras?.get("index") ?: 0
        val classInfoNotifier = ClassInfoNotifier(context)
        val sharedPreferences =
            context.getSharedPreferences("SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE)
        val isNotificationEnabled =
            sharedPreferences.getBoolean("PERMANENT_NOTIFICATION_CLASS_INFO", false)
        // 0 leaves the ringer alone, 1 means vibrate and 2 silent during classes; any other value
        // sets nothing during classes.
        val ringMode = sharedPreferences.getInt("RING_MODE", 0)

        logger.assertNotNull(
            "onReceive() - requestCode $requestCode, isNotificationEnabled: $isNotificationEnabled, classIndex: $classIndex"
        )

        // Day-end alarm: the normal ringer is restored only when a ring mode was in use, since
        // with 0 it was never changed.
        if (requestCode == 300) {
            classInfoNotifier.assertNotNull("cancel()")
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
        // At boot (no REQUEST_CODE) the ringer is left alone: the class alarms set again after boot
        // change it during classes, and nothing would restore it once they are over
        if (requestCode == 0) return
        // Start and end alarms both reach this point, so the mode is applied again at each class
        // boundary and holds through breaks until the day-end alarm.
        if (ringMode == 1) {
            try {
                val myAudioManager: AudioManager =
                    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                myAudioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE
            } catch (e: Throwable) {
                logError(e.message ?: context.getString(R.string.unknown_error))
            }
        } else if (ringMode == 2) {
            try {
                val myAudioManager: AudioManager =
                    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                myAudioManager.ringerMode = AudioManager.RINGER_MODE_SILENT
            } catch (e: Throwable) {
                logError(e.message ?: context.getString(R.string.unknown_error))
            }
        }
    }

    companion object {
        val logger = this

        /**
         * Arms today's class alarms: one at the start and one at the end of each class not yet
         * over (a start already passed fires at once), and the day's end (REQUEST_CODE 300) a
         * minute after the last class ends.
         */
        suspend fun resetNotification(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Exact alarms only from API 23, and from API 31 only when the exact-alarm permission
            // is granted.
            val exact = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms())
            val calendar = Calendar.getInstance()
            // Minutes since midnight, as the classes' times are
            val currentMinutes = calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]
            TimeFormatter.resetTime(calendar)
            val dayStart = calendar.timeInMillis
            // A null result counts as no classes; only classes ending after now remain, so the
            // index below counts from the first class left, not the day's first.
            val classes = TimetableRepository(TimetableDatabase.getInstance(context)).loadTodayClasses().orEmpty()
                .sortedBy { it.startTime }
                .filter { it.endTime > currentMinutes }
            logger.assertNotNull("resetNotification() - classes left today: ${classes.size}")
            // Example: classes 480–525 and 540–585 at minute 510 give code 1000 at 480 (already
            // past), 1001 at 525, 1002 at 540, 1003 at 585, and then 300 at 586.
            classes.forEachIndexed { index, schoolClass ->
                setAlarm(context, alarmManager, exact, 1000 + 2 * index, index, dayStart + TimeFormatter.minutesToMillis(schoolClass.startTime))
                setAlarm(context, alarmManager, exact, 1001 + 2 * index, index, dayStart + TimeFormatter.minutesToMillis(schoolClass.endTime))
            }
            // With no classes left, no alarms are set at all, including the day-end one.
            classes.lastOrNull()?.let {
                setAlarm(context, alarmManager, exact, 300, classes.size, dayStart + TimeFormatter.minutesToMillis(it.endTime + 1))
            }
        }

        private fun setAlarm(context: Context, alarmManager: AlarmManager, exact: Boolean, requestCode: Int, index: Int, triggerAt: Long) {
            val intent = Intent("rs.fensano.intent.action.CLASS_INFO_NOTIFICATION", null, context, NotificationBroadcastReceiver::class.java)
                .putExtra("REQUEST_CODE", requestCode)
                .putExtra("index", index)
            // One PendingIntent per request code, so arming again replaces the earlier alarm
            val pendingIntent = PendingIntent.getBroadcast(
                context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            AlarmSetAction(exact, alarmManager, triggerAt, pendingIntent, 0).invoke()
        }
    }
}
