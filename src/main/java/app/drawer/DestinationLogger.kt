package app.drawer

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import rs.fensano.timetable.ui.activity.MainActivity

/**
 * Logs the label of each navigation destination as an analytics event.
 *
 * @param activity The launching activity.
 */
class DestinationLogger(
    private val activity: MainActivity
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // label is nullable, and toString() turns a missing label into "null", which is then
        // logged.
        destination.label.toString().let { name ->
            Bundle().apply {
                putString("fragmentName", name)
                // The event name and the parameter key are both "fragmentName".
                activity.mFirebaseAnalytics.logEvent("fragmentName", this)
            }
        }
    }
}
