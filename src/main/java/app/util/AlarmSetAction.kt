package app.util

import android.app.AlarmManager
import android.app.PendingIntent

/**
 * kind 0 may fire while the device is idle, and other kinds use setExact. Without sdkUp12 both
 * fall back to inexact set. RTC does not wake the device.
 */
class AlarmSetAction(private val sdkUp12: Boolean,
                     private val alarmManager: AlarmManager,
                     private val triggerAt: Long,
                     private val pendingIntent: PendingIntent,
                     private val kind: Int) : Function0<Unit> {

    override fun invoke() {
        if (kind == 0) {
            if (sdkUp12) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerAt, pendingIntent)
                return
            }
            alarmManager.set(AlarmManager.RTC, triggerAt, pendingIntent)
            return
        }
        if (sdkUp12) {
            alarmManager.setExact(AlarmManager.RTC, triggerAt, pendingIntent)
            return
        }
        alarmManager.set(AlarmManager.RTC, triggerAt, pendingIntent)
    }

}
