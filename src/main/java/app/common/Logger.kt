package app.common

import android.util.Log

/**
 * The app's log: each line goes to Android's log, tagged with the class of the object it is about.
 * The extension functions below log about their receiver.
 */
object Logger {
    @JvmStatic
    fun log(source: Any?, message: String) = write(Log.DEBUG, source, message)

    @JvmStatic
    fun logDebug(source: Any?, message: String) = write(Log.DEBUG, source, message)

    @JvmStatic
    fun logInfo(source: Any?, message: String) = write(Log.INFO, source, message)

    @JvmStatic
    fun logProgress(source: Any?, message: String) = write(Log.VERBOSE, source, message)

    @JvmStatic
    fun logStart(source: Any?, message: String) = write(Log.INFO, source, "start: $message")

    @JvmStatic
    fun logError(source: Any?, message: String) = write(Log.ERROR, source, message)

    /** A check-point line; a null source is logged as a warning. */
    @JvmStatic
    fun assertNotNull(source: Any?, message: String) = write(if (source == null) Log.WARN else Log.DEBUG, source, message)

    private fun write(priority: Int, source: Any?, message: String) {
        Log.println(priority, source?.javaClass?.simpleName?.takeIf { it.isNotEmpty() } ?: "Timetable", message)
    }
}

fun Any?.log(message: String) = Logger.log(this, message)

fun Any?.logDebug(message: String) = Logger.logDebug(this, message)

fun Any?.logInfo(message: String) = Logger.logInfo(this, message)

fun Any?.logProgress(message: String) = Logger.logProgress(this, message)

fun Any?.logError(message: String) = Logger.logError(this, message)

fun Any?.assertNotNull(message: String) = Logger.assertNotNull(this, message)
