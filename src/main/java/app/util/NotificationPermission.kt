package app.util

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat

class NotificationPermission {

    /**
     * POST_NOTIFICATIONS is a runtime permission starting with API 33.
     */
    val permission =
        Manifest.permission.POST_NOTIFICATIONS

}

/**
 * Asks the system for the given permissions with request code 21, the code the activity's
 * onRequestPermissionsResult handles.
 */
class NotificationPermissionCallback(private val activity: Activity,
                                     private val permissions: Array<NotificationPermission>) : () -> Unit {

    override fun invoke() {
        ActivityCompat.requestPermissions(activity, permissions.map { it.permission }.toTypedArray(), 21)
    }

}
