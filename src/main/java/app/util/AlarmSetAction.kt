package app.util

import android.app.AlarmManager
import android.app.PendingIntent

/**
 * kind 0 may fire while the device is idle, and other kinds use setExact. Without exact both
 * fall back to inexact set. RTC does not wake the device.
 */
class AlarmSetAction(private val exact: Boolean,
                     private val alarmManager: AlarmManager,
                     private val triggerAt: Long,
                     private val pendingIntent: PendingIntent,
                     private val kind: Int) : Function0<Unit> {

    override fun invoke() {
        if (kind == 0) {
            if (exact) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerAt, pendingIntent)
                return
            }
            alarmManager.set(AlarmManager.RTC, triggerAt, pendingIntent)
            return
        }
        if (exact) {
            alarmManager.setExact(AlarmManager.RTC, triggerAt, pendingIntent)
            return
        }
        alarmManager.set(AlarmManager.RTC, triggerAt, pendingIntent)
    }

}
