/*
 * Checks that the daily reset arms alarms at each class's start and end and after the last class,
 * and that the class notification and the ringer follow those alarms and a boot. The clock is set
 * by `at()`, which changes the JVM's default time zone. `restoreZone` puts the zone back after
 * each test. `classesToday()` must run first, because it resets the database and sets the clock to
 * 10:00 before it looks up today's weekday.
 */
package rs.fensano.timetable.receiver

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.util.SparseArray
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import rs.fensano.timetable.*
import rs.fensano.timetable.db.entities.*
import java.util.Calendar
import java.util.TimeZone
import rs.fensano.timetable.ui.*

/** The class notification and the daily reset, with today's Math 9:55-10:40 and History 10:45-11:30; the time zone sets the clock. */
@RunWith(RobolectricTestRunner::class)
class NotificationBroadcastReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.getDefault()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val audio = app.getSystemService(AudioManager::class.java)
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    // Reads the default zone at each call, so the minute of the day follows the latest `at()`.
    private fun minutes(millis: Long) = Calendar.getInstance().let { it.timeInMillis = millis; it[Calendar.HOUR_OF_DAY] * 60L + it[Calendar.MINUTE] }

    /** Makes the local time hour:minute by the default time zone's offset. */
    private fun at(hour: Int, minute: Int) {
        // Target minute minus the current UTC minute, folded into -720..719. For example, at UTC
        // 3:30 (210), 10:00 (600) gives 390 + 720 = 1110, then 1110 - 720 = 390, which is
        // GMT+06:30.
        val offset = Math.floorMod(hour * 60 + minute - (System.currentTimeMillis() / 60_000 % 1440).toInt() + 720, 1440) - 720
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", if (offset < 0) "-" else "+", Math.abs(offset) / 60, Math.abs(offset) % 60)))
    }

    private fun classesToday() {
        resetDatabase()
        // Sets the clock before the weekday lookup below, so that "today" is the day in the
        // shifted zone.
        at(10, 0)
        runBlocking {
            val timetable = TimeTable(0, "Week", "", 2)
            // All seven days are created and enabled, so today has a school day whatever weekday
            // the test runs on.
            db.timeTableDao().saveTimetable(timetable, (1..7).map { SchoolDay(0, 0, "$it", it, true) }, SparseArray())
            // Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7. Monday gives (2+5)%7+1 =
            // 1, and Sunday gives (1+5)%7+1 = 7.
            val day = db.schoolDayDao().fetchSchoolDay(timetable.id, (Calendar.getInstance()[Calendar.DAY_OF_WEEK] + 5) % 7 + 1)!!.id
            db.schoolClassDao().insertAll(listOf(SchoolClass(1, 595, 640, 0, day, "Math", null, 0, 1), SchoolClass(2, 645, 690, 0, day, "History", null, 0, 1)))
        }
    }

    // Finds the armed alarm by its PendingIntent request code and sends it. `first` throws when no
    // alarm has that code.
    private fun fire(code: Int) = alarms.scheduledAlarms.first { shadowOf(it.operation).requestCode == code }.operation!!.send().also { settle() }
    private fun boot() = app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED)).also { settle() }

    /** The notification's title, text and countdown target (minute of the day). */
    private fun shown() = notifications.allNotifications.map {
        listOf(it.extras.getCharSequence(Notification.EXTRA_TITLE).toString(), it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString(), minutes(it.`when`))
    }

    // `at()` changes a JVM-wide default, which would otherwise carry over into later tests.
    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun dailyResetArmsItselfAndAnAlarmAtEachStartAndEndAndTheDaysEnd() {
        classesToday()
        DailyResetBroadcastReceiver.scheduleDaily(app)
        settle()
        val armed = alarms.scheduledAlarms.associate { shadowOf(it.operation).requestCode to minutes(it.triggerAtTime) }
        // Codes 1000-1003 lie at Math's and History's starts and ends in order, and 300 lies one
        // minute after the last end.
        assertEquals(mapOf(1000 to 595L, 1001 to 640L, 1002 to 645L, 1003 to 690L, 300 to 691L), armed - 100)
        // The range admits 721 in case a minute passes while the test runs.
        assertTrue(armed[100]!! in 720L..721L) // two hours on
    }

    @Test
    fun notificationAndRingerFollowTheClassesAndBoot() {
        classesToday()
        app.getSharedPreferences("SHARED_PREFS_APP_SETTINGS", 0).edit().putBoolean("PERMANENT_NOTIFICATION_CLASS_INFO", true).putInt("RING_MODE", 2).commit()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        boot()
        // At 10:00 Math is running, so the countdown targets its end, 640.
        assertEquals(listOf(listOf("Current class: 1. Math", "Next class: 2. History", 640L)), shown())
        assertEquals("rs.fensano.timetable.ui.activity.StartActivity", shadowOf(notifications.allNotifications[0].contentIntent).savedIntent.component!!.className)
        fire(1000)
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.ringerMode)
        at(10, 42)
        // At 10:42 the clocks sits between the classes, so only the incoming one is shown.
        fire(1001)
        assertEquals(listOf(listOf("Incoming class: 2. History", null, 690L)), shown())
        at(11, 31)
        // Alarm 300 is armed at 691, after History ends. It clears the notification and restores
        // the normal ringer.
        fire(300)
        assertEquals(emptyList<Any>(), shown())
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.ringerMode)
        // a boot after the last class shows no empty notification and leaves the ringer alone
        boot()
        assertEquals(emptyList<Any>(), shown())
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.ringerMode)
    }
}
