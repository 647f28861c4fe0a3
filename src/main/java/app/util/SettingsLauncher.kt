/*
 * Opens a system settings screen: kind 0 opens exact-alarm permission, and any other kind opens
 * notification policy access.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.provider.Settings

class SettingsLauncher(private val context: Context,
                       private val kind: Int) : Function0<Unit> {

    override fun invoke() {
        if (kind == 0) {
            // This intent action exists from API 31.
            return context.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
        }
        context.startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
    }

}
