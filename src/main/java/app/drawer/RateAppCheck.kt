package app.drawer

import android.content.Context
import app.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Counts app start-ups and, once more than 100 were counted and the user has not
 * cancelled rating, shows the rate-app prompt on the main thread.
 */
class RateAppCheck(private val activity: BaseActivity) {

    suspend fun check(scope: CoroutineScope) {

        val sharedPreferences =
            activity.getSharedPreferences(
                "SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE
            )

        // The first start reads the default 1 and stores 2. Start n reads n, so the prompt first
        // appears on the 101st start.
        val appStartUpCount = sharedPreferences.getLong("APP_STARTUP_COUNT", 1L)

        sharedPreferences.edit().putLong("APP_STARTUP_COUNT", appStartUpCount + 1L).apply()

        val rateAppCanceled =
            sharedPreferences.getBoolean("CANCELED_RATE_APP", false)

        // Once past the threshold, the prompt repeats on every start until CANCELED_RATE_APP is
        // true.
        val shouldRate = appStartUpCount > 100L && !rateAppCanceled

        Logger.logProgress(scope, "Should rate app: $shouldRate")

        if (shouldRate) {
            // The prompt runs as a coroutine block on the main thread because it touches the UI.
            withContext(Dispatchers.Main) { openRateApp(activity) }
        }
    }
}
