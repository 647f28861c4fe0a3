package app.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Time, date and colour helpers shared by the screens and the data.
 */
object TimeFormatter {
    /** The colour of a new event or class: the palette's first colour. */
    @JvmStatic
    fun defaultColor(): Int = Color.parseColor(ColorPalette.hexColors[0])

    /** Sets the calendar to midnight of its day (hour, minute, second and millisecond to 0). */
    @JvmStatic
    fun resetTime(calendar: Calendar) {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
    }

    /** The date written with the given SimpleDateFormat pattern, in the default locale. */
    @JvmStatic
    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /**
     * Minutes after midnight as a clock time "H:mm": 510 gives "8:30". Past midnight it wraps, so
     * 1500 gives "1:00". A missing time (null) gives "".
     */
    @JvmStatic
    fun formatMinutes(minutes: Number?): String {
        val total = minutes?.toInt() ?: return ""
        return "${total / 60 % 24}:${(total % 60).toString().padStart(2, '0')}"
    }

    /** Minutes as a length of time in milliseconds: 90 gives 5,400,000. */
    @JvmStatic
    fun minutesToMillis(minutes: Int): Long = minutes * 60_000L

    /** Runs the action only when the device's API level is at least sdk. */
    @JvmStatic
    fun runFromSdk(sdk: Int, action: () -> Unit) {
        if (Build.VERSION.SDK_INT >= sdk) action()
    }

    /** The app's version code, from its package info. */
    @JvmStatic
    fun appVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    /**
     * Registers the receiver for the app's own broadcasts only (not exported): the sync result the
     * backup service sends.
     */
    @JvmStatic
    fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}
