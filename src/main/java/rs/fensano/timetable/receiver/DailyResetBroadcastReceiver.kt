/*
 * Handles the daily reset broadcast and boot completion. Each time, it arms a wake-up alarm for
 * the same broadcast two hours ahead, so the reset keeps recurring, and then hands the rest of the
 * work to DailyResetWork on a background coroutine. The kind of alarm depends on the API level and
 * on whether exact alarms are allowed; without that permission, a toast warns the user and inexact
 * alarms are used. The companion lets other code start the chain by sending the broadcast
 * directly.
 */
package rs.fensano.timetable.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import app.backup.BackupRequester
import app.common.assertNotNull
import app.util.TimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Calendar
import kotlin.coroutines.CoroutineContext
import rs.fensano.timetable.R
import app.receiver.DailyResetWork

class DailyResetBroadcastReceiver : BroadcastReceiver(), CoroutineScope {

    /**
     * Children run on IO threads, and with SupervisorJob a failed child does not cancel the scope
     * or its other children.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onReceive(context: Context, intent: Intent?) {
        logger.assertNotNull("onReceive() - action: ${intent?.action}")
        if (intent?.action == "rs.fensano.intent.action.DAILY_RESET_ALARMS"
            || intent?.action == Intent.ACTION_BOOT_COMPLETED
        ) {
            // goAsync keeps the broadcast open after onReceive returns; nothing here calls
            // finish(), so the PendingResult is handed on to DailyResetWork.
            val pendingResult: PendingResult = goAsync()

            val alarmTime = Calendar.getInstance()
            // For example, a broadcast at 07:15 arms the next one for 09:15; adding hours rolls
            // the date over, so 23:30 gives 01:30 the next day.
            alarmTime.add(Calendar.HOUR_OF_DAY, 2)
            val alarmTimeInMillis = alarmTime.timeInMillis

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // When exact alarms are not allowed, the user is told by a toast and the inexact
            // branches below are used. Below API 31 exact alarms need no permission.
            val canScheduleExactAlarms = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
            if (!canScheduleExactAlarms) {
                Toast.makeText(
                    context,
                    context.getString(R.string.app_name) + ": Permission not granted for setting exact alarms!",
                    Toast.LENGTH_SHORT
                ).show()
            }
            alarmManager.assertNotNull("setAlarm() - interval: 2 h ")
            // Same action and target as the broadcast being handled, so when it fires, this method
            // runs again and arms the next one.
            val alarmIntent = Intent("rs.fensano.intent.action.DAILY_RESET_ALARMS", null, context, DailyResetBroadcastReceiver::class.java)
            alarmIntent.putExtra("REQUEST_CODE", 100)
            // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each set call
            // replaces the pending alarm instead of adding a second; from API 31 a mutability flag
            // is required.
            val alarmPendingIntent = PendingIntent.getBroadcast(
                context, 100, alarmIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else PendingIntent.FLAG_UPDATE_CURRENT
            )

            TimeFormatter.runFromSdk(Build.VERSION_CODES.O) {
                if (canScheduleExactAlarms) {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        alarmTimeInMillis,
                        alarmPendingIntent
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        alarmTimeInMillis,
                        alarmPendingIntent
                    )
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTimeInMillis, alarmPendingIntent)
                }
            }
            // Both blocks arm the same PendingIntent, so if both run, only the alarm set last
            // stays pending.
            TimeFormatter.runFromSdk(Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && canScheduleExactAlarms) {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        alarmTimeInMillis,
                        alarmPendingIntent
                    )
                } else if (canScheduleExactAlarms) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTimeInMillis, alarmPendingIntent)
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTimeInMillis, alarmPendingIntent)
                }
            }
            // Launched after the alarm is armed, so the next reset is already scheduled whatever
            // this work does.
            launch(Dispatchers.IO) { with(DailyResetWork(context, pendingResult)) { doWork() } }
        }
    }


    companion object {
        val logger = BackupRequester()

        /**
         * Runs the daily reset now: the receiver arms its own alarm two hours on and sets
         * today's class alarms.
         */
        fun scheduleDaily(context: Context) {
            context.sendBroadcast(Intent("rs.fensano.intent.action.DAILY_RESET_ALARMS", null, context, DailyResetBroadcastReceiver::class.java))
        }

        /**
         * Alias of scheduleDaily.
         */
        fun schedule(context: Context) = scheduleDaily(context)
    }
}
