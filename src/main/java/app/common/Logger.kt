package app.common

import android.util.Log

/**
 * The app's log: each line goes to Android's log, tagged with the class of the object it is about.
 */
object Logger {
    @JvmStatic
    fun log(source: Any?, message: String) {
        Log.d(tag(source), message)
    }

    @JvmStatic
    fun logError(source: Any?, message: String) {
        Log.e(tag(source), message)
    }

    private fun tag(source: Any?): String = source?.javaClass?.simpleName?.takeIf { it.isNotEmpty() } ?: "Timetable"
}

fun Any?.logError(message: String) = Logger.logError(this, message)
