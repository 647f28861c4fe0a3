package app.drawer

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import rs.fensano.timetable.ui.activity.RateAppActivity

/**
 * Click listener for the buttons of [RateAppActivity].
 *
 * @param prefs The preferences that store the user's decision.
 * @param activity The instance of [RateAppActivity] that uses this listener.
 * @param kind The kind of implementation to be executed on `onClick`.
 */
class RateAppClickListener(
    private val prefs: SharedPreferences,
    private val activity: RateAppActivity,
    private val kind: Int,
) : View.OnClickListener {

    /**
     * Listener for the button that opens the store page to rate the app.
     */
    constructor(activity: RateAppActivity, prefs: SharedPreferences) : this(prefs, activity, 0)

    override fun onClick(listener: View?) {
        // The secondary constructor gives kind 0, which is POSITIVE. Any kind other than POSITIVE
        // or NEGATIVE resets APP_STARTUP_COUNT to 1 instead of setting the flag.
        when (kind) {
            POSITIVE -> {
                /* Open the store page and never ask again */
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")))
                // This runs only after startActivity returns, so if no app can open the link, the
                // flag is not stored and the activity is not finished.
                prefs.edit().putBoolean("CANCELED_RATE_APP", true).apply()
                activity.finish()
            }

            NEGATIVE -> {
                /* Never ask again */
                prefs.edit().putBoolean("CANCELED_RATE_APP", true).apply()
                // apply() writes in the background, so finishing straight after it does not wait
                // for the write.
                activity.finish()
            }

            else -> {
                /* Ask again later by restarting the startup count */
                prefs.edit().putLong("APP_STARTUP_COUNT", 1).apply()
                activity.finish()
            }
        }
    }

    companion object {
        const val POSITIVE: Int = 0
        const val NEGATIVE: Int = 1
    }
}
