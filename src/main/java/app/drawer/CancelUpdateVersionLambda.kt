/*
 * When invoked, stores the given version code under a fixed preference key, using an asynchronous
 * apply.
 */
package app.drawer

import android.content.SharedPreferences

class CancelUpdateVersionLambda(private val preferences: SharedPreferences, private val versionCode: Long) : () -> Unit {

    override fun invoke() {
        preferences.edit().putLong("CANCELED_UPDATE_VERSION_CODE", versionCode).apply()
    }

}
