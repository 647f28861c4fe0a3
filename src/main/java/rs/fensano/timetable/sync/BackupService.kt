/*
 * Runs a backup or sync pass each time the service is started. onStartCommand reads the requested
 * action from the intent and builds a BackupManager from the app-settings preferences, the app
 * version code and a GoogleDriveHelper. It hands these, with the sync interval, to
 * SyncBroadcastLambda on an IO coroutine, so the call itself returns at once. The shared isRunning
 * flag is raised at each start and lowered in onDestroy.
 */
package rs.fensano.timetable.sync

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.IBinder
import app.backup.BackupManager
import app.backup.GoogleDriveHelper
import app.backup.SyncBroadcastLambda
import app.backup.BackupRequester
import app.common.Logger
import app.util.TimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

class BackupService : Service(), CoroutineScope {

    companion object {
        /**
         * Process-wide flag, set true on every start command and false on destroy. Being atomic,
         * it can be read from any thread.
         */
        @JvmField
        val isRunning = AtomicBoolean(false)
    }

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    override fun onBind(intent: Intent?): IBinder? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(BackupRequester.wrapContext(base))
    }

    override fun onDestroy() {
        isRunning.set(false)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.assertNotNull(this,"onStartCommand() - service started at " + Calendar.getInstance())
        isRunning.set(true)
        val versionCode = TimeFormatter.appVersionCode(this)
        val bundle = intent?.extras?.getBundle("data")
        // Action is null when the intent or its "data" bundle is absent. The default string
        // applies only when the bundle exists but has no "action" key.
        val action = bundle?.getString("action", "not_defined_action")
        val googleDriveHelper = GoogleDriveHelper(this)
        val sharedPreferences: SharedPreferences =
            getSharedPreferences("SHARED_PREFS_APP_SETTINGS", MODE_PRIVATE)
        val backupManager = BackupManager(this, sharedPreferences, versionCode, googleDriveHelper)
        val syncIntervalInHours = sharedPreferences.getLong("SYNC_HOURS_INTERVAL", 6L)

        // The coroutine runs in the service's own SupervisorJob scope, so a failure in one start's
        // work does not cancel work launched by other starts.
        launch(Dispatchers.IO) {
            SyncBroadcastLambda(action, backupManager, sharedPreferences, syncIntervalInHours, this@BackupService).run()
        }

        // If the process is killed, the system restarts the service and redelivers this intent, so
        // the same action runs again.
        return START_REDELIVER_INTENT
    }

}
