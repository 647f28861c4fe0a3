package app.util

import android.Manifest

class NotificationPermission {

    /**
     * POST_NOTIFICATIONS is a runtime permission starting with API 33.
     */
    private val permission =
        Manifest.permission.POST_NOTIFICATIONS

}
