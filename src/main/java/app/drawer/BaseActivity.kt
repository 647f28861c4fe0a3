/*
 * Base for the app's activities that takes a snapshot of the stored app settings on creation. On
 * resume it recreates the activity when the stored value no longer equals that snapshot. Each
 * onCreate also sets up analytics and remote config. Subclasses get a positioned toast, a mapping
 * from ResultState to toasts, and a helper that logs the screen name as an analytics event.
 */
package app.drawer

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.backup.BackupRequester
import app.settings.Language
import app.util.ActionState
import app.util.ResultState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.activity.IActivity

abstract class BaseActivity : AppCompatActivity(), IActivity {

    private var settings: Language? = null
    lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * The remote config instance is taken at construction, but its settings (a 60-second minimum
     * fetch interval) and XML defaults are applied only in onCreate.
     */
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    private val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(60)
        .build()

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    /**
     * Final, so every subclass gets its base context through BackupRequester.wrapContext.
     */
    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(BackupRequester.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        settings = BackupRequester.getFromSharedPreferences(
            this.getSharedPreferences(
                "SHARED_PREFS_APP_SETTINGS",
                Context.MODE_PRIVATE
            )
        )

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        remoteConfig.setDefaultsAsync(R.xml.firebase_defaults)
    }

    override fun onResume() {
        super.onResume()
        // A null snapshot turns the check off, so the activity is then never recreated here.
        if (settings != null) {
            // The comparison uses equals. Recreating runs onCreate again, which takes a fresh
            // snapshot.
            val restartRequired = BackupRequester.getFromSharedPreferences(
                this.getSharedPreferences(
                    "SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE
                )
            ) != settings
            if (restartRequired) {
                this.recreate()
            }
        }
    }

    fun showToast(message: String) {
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        // Placed near the top of the screen, centred, 330 pixels down.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 330)
        toast.show()
    }

    override fun showStatus(status: ResultState) {
        val message = status.message
        // Progress shows nothing, Finished only a non-empty message,
        // Error the message or a generic error text
        when (status.state) {
            ActionState.Progress -> {}
            ActionState.Finished -> if (!message.isNullOrEmpty()) {
                showToast(message)
            }
            ActionState.Error -> showToast(message ?: this.getString(R.string.unknown_error))
        }
    }

    fun logActivityEvent(activityName: String) {
        val bundle = Bundle()
        bundle.putString("activityName", activityName)
        // The event and its one parameter are both named activityName.
        mFirebaseAnalytics.logEvent("activityName", bundle)
    }
}
