/*
 * Sets an exact RTC alarm only when the app may schedule exact alarms; otherwise nothing is
 * scheduled. Kind 0 may also fire while the device is idle.
 */
package app.util

import android.app.AlarmManager
import android.app.PendingIntent

class ExactAlarmAction(private val alarmManager: AlarmManager,
                       private val kind: Int,
                       private val triggerAt: Long,
                       private val pendingIntent: PendingIntent) : Function0<Unit> {

    override fun invoke() {
        if (kind == 0) {
            // canScheduleExactAlarms exists from API 31, so this path needs that level.
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerAt, pendingIntent)
                return
            }
            return
        }
        if (alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExact(AlarmManager.RTC, triggerAt, pendingIntent)
        }
    }

}
