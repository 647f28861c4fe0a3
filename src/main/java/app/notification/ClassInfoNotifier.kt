/*
 * Keeps one ongoing, high-priority notification that shows today's current or next class and
 * counts down to its end. refresh loads today's classes, sorts them by start time and drops those
 * that have already ended. The first remaining class sets the title and countdown, and the second
 * sets the text line. When no class is left, the notification under notificationId is cancelled;
 * otherwise the channel is created (through CreateChannelAction) before posting, and the
 * notification is posted only if permission is held, else a toast is shown. A null list from the
 * repository leaves any posted notification as it is.
 */
package app.notification

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.common.Logger
import app.repository.TimetableRepository
import app.util.TimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import rs.fensano.timetable.R
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.ui.activity.StartActivity
import java.util.Calendar

class ClassInfoNotifier(private val context: Context) : CoroutineScope by MainScope() {

    /**
     * Declared above builder because properties initialize in order and builder reads it.
     * CreateChannelAction creates the channel under this same id.
     */
    val channelId = "rs.fensano.timetable.ClassInfoNotificationChannel"

    /**
     * Used for both notify and cancel, so each refresh replaces or removes the same single
     * notification instead of adding another.
     */
    val notificationId = 1001

    /**
     * Built once and reused, so each refresh sets or clears every field that changes.
     */
    private val builder: NotificationCompat.Builder = run {
        // NEW_TASK with CLEAR_TASK drops the app's existing task, so tapping the notification
        // opens StartActivity as the only activity.
        val intent = Intent(context, StartActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // A mutability flag is required from API 31. Request code 0 with the same intent reuses
        // one PendingIntent across builders.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_IMMUTABLE
        )
        // Ongoing keeps it from being swiped away, and only-alert-once lets each refresh update it
        // silently.
        NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_school)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
    }

    suspend fun refresh() {
        Logger.assertNotNull(this, "create()")
        val calendar = Calendar.getInstance()
        // Minutes since midnight. For example, 14:35 gives 14 * 60 + 35 = 875.
        val currentMinutes = (calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE])

        // The filter keeps a class that is still running. At 875, a class from 840 to 885 stays,
        // and one from 780 to 825 is dropped.
        TimetableRepository(TimetableDatabase.getInstance(context)).loadTodayClasses()
            ?.sortedBy { it.startTime }
            ?.filter { it.endTime > currentMinutes }
            ?.let { upcomingClasses ->

                val firstClass = upcomingClasses.getOrNull(0)
                // Null when at most one class remains, which clears the text line below.
                val nextClass = upcomingClasses.getOrNull(1)

                // No class is left today: an earlier notification is taken away, none is posted
                if (firstClass == null) {
                    NotificationManagerCompat.from(context).cancel(notificationId)
                    return@let
                }

                if (firstClass != null) {
                    // A class counts as current once its start is at or before now. Order numbers
                    // below 1 show as "P", and itemType 0 shows the break string. For example,
                    // class 3 "Math" starting at 900 when it is 875 gives the incoming label
                    // followed by ": 3. Math".
                    val classStart = firstClass.startTime

                    val info =
                        "${
                            if (classStart <= currentMinutes) {
                                context.getString(R.string.current_class)
                            } else {
                                context.getString(R.string.incoming_class)
                            }
                        }: ${if (firstClass.orderNumber < 1) "P" else firstClass.orderNumber}" + ". ${if (firstClass.itemType == 0) context.getString(
                            R.string.class_break
                        ) else firstClass.title}"
                    builder.setContentTitle(info)

                    // Countdown to the end of the class, counted from the start of the day
                    val dayStart = Calendar.getInstance()
                    TimeFormatter.resetTime(dayStart)
                    // Base for the countdown target. Class times are stored as minutes since
                    // midnight, so they need an absolute day start to become a timestamp.
                    val dayStartMillis: Long = dayStart.timeInMillis

                    builder.setUsesChronometer(true)
                    // For a class ending at 885, the target is 14:45 today, and with the countdown
                    // extra the chronometer shows the time left, 10:00 at 14:35.
                    builder.setWhen(dayStartMillis + TimeFormatter.minutesToMillis(firstClass.endTime))
                    // Without this extra the chronometer would count up from the target time
                    // instead of down to it.
                    builder.extras.putBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN, true)

                }

                if (nextClass != null) {
                    val nextString =
                        "${nextClass.orderNumber}" + ". ${if (nextClass.itemType == 0) context.getString(R.string.class_break) else nextClass.title}"
                    val message = context.getString(R.string.next_class)

                    builder.setContentText("${message}: ${nextString}")
                } else {
                    // Because the builder is reused, this removes a next-class line left over from
                    // an earlier refresh when only one class remains.
                    builder.setContentText(null)
                }


                val notificationManager: NotificationManagerCompat =
                    NotificationManagerCompat.from(context)

                // Register the channel on API 26+ so it is visible in the system settings
                TimeFormatter.runFromSdk(Build.VERSION_CODES.O, CreateChannelAction(
                    this@ClassInfoNotifier,
                    context
                ))

                // POST_NOTIFICATIONS is a runtime permission only from API 33
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context.checkSelfPermission(
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val notification = builder.build().apply {
                        // Added after build, on top of ongoing, so that clearing all notifications
                        // also leaves this one in place.
                        flags = flags or Notification.FLAG_NO_CLEAR
                    }

                    notificationManager.notify(notificationId, notification)

                } else {
                    val message = context.getString(R.string.app_name) +
                            ": No permission granted for posting notifications"
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }

    }

}
