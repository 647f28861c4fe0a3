/*
 * Builds the localized settings list from shared preferences, the battery optimization state and
 * the last Google sign-in, and reacts to clicks on its items. createSettingsList clears one
 * reusable list, reads each stored value and resolves strings through a context set to the chosen
 * language. It then appends section headers and rows in display order and posts the list.
 * onSettingClicked saves the changed preference before rebuilding, so the rebuilt list shows the
 * new value. isDozeSafe has to be set before a rebuild for the battery texts to match it.
 */
package app.timetable.viewmodel

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.backup.BackupRequester
import app.backup.GoogleDriveHelper
import app.settings.Language
import app.settings.SettingItem
import app.util.TimeFormatter
import app.common.Logger
import com.google.android.gms.auth.api.signin.GoogleSignIn
import java.util.Date
import java.util.Locale
import rs.fensano.timetable.receiver.DailyResetBroadcastReceiver

class SettingsViewModel(val app: Application,val googleDriveUtil: GoogleDriveHelper):AndroidViewModel(app) {

    /**
     * The same list object is cleared, refilled and posted on every rebuild, so observers receive
     * that one instance each time.
     */
    val settingsItems = ArrayList<SettingItem>()
    val prefs = app.getSharedPreferences("SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE)
    val settingsLiveData = MutableLiveData<List<SettingItem>>()
    /**
     * Defaults to false, which selects the not-excluded battery texts; it is also passed into the
     * notification row.
     */
    var isDozeSafe=false

    fun createSettingsList() {
        settingsItems.clear()
        // English is used when no language is stored.
        val selectedLanguage = BackupRequester.getFromSharedPreferences(prefs) ?: Language.ENGLISH
        val locale = Locale(selectedLanguage.localeSpec)
        // A configuration that carries only the chosen locale yields resources whose strings
        // follow the app language rather than the device language.
        val configuration = Configuration()
        configuration.setLocale(locale)
        val localizedContext = app.createConfigurationContext(configuration)
        val resources = localizedContext.resources
        val isNotificationEnabled: Boolean = prefs.getBoolean("PERMANENT_NOTIFICATION_CLASS_INFO", false)

        val syncIntervals = resources.getIntArray(rs.fensano.timetable.R.array.sync_intervals)
        // The interval is stored in hours and defaults to 6 when unset; zero or below shows the
        // no-sync text.
        val interval = prefs.getLong("SYNC_HOURS_INTERVAL", 6)
        var syncDateText = ""
        var lastSyncTimestamp = prefs.getLong("TIMETABLE_SYNC_TIMESTAMP", 0)
        // A timestamp of 0 means the data was never synced, so the date suffix stays empty; with
        // interval 6 the text is then "6 h" followed by a bare newline.
        if (lastSyncTimestamp > 0L) {
            val last = resources.getString(rs.fensano.timetable.R.string.last_synced)
            val dateString = TimeFormatter.formatDate(Date(lastSyncTimestamp), "yyyy-MM-dd HH:mm")
            syncDateText = "$last: $dateString"
        }
        val syncInterval = if(interval<=0) "Don't sync" else "$interval h\n$syncDateText"
        // indexOf gives -1 when the stored interval is not one of the sync_intervals entries.
        val selectedIndex = syncIntervals.indexOf(interval.toInt())

        Logger.logProgress(this, "createSettingsList() - isDozeSafe: $isDozeSafe")
        val batteryOptimalizationDetail = resources.getString(if (isDozeSafe) rs.fensano.timetable.R.string.app_is_excluded_from_battery_op else rs.fensano.timetable.R.string.app_is_under_battery_op)
        val ringMode = prefs.getInt("RING_MODE", 0)
        // Ring mode 1 is vibration and 2 is silent; 0, which is the default, and any other value
        // mean the ring mode is left unchanged.
        val ringModeDetail = when (ringMode) {
            1 -> resources.getString(rs.fensano.timetable.R.string.vibration)
            2 -> resources.getString(rs.fensano.timetable.R.string.silent)
            else ->  resources.getString(rs.fensano.timetable.R.string.do_not_change_ring_mode)
        }

        // This is null when no one is signed in. The account row then offers sign-in, and the sync
        // interval, backup and restore rows get false where they take googleAccount!=null.
        val googleAccount = GoogleSignIn.getLastSignedInAccount(googleDriveUtil.context)
        val signInAccountTitle = if(googleAccount==null) resources.getString(rs.fensano.timetable.R.string.sign_in_with_google_account) else resources.getString(rs.fensano.timetable.R.string.logout_and_remove_account)
        val signInAccountMessage = if(googleAccount==null) resources.getString(rs.fensano.timetable.R.string.login_with_google_account_and_enable_sync) else googleAccount.email

        settingsItems.add(SettingItem(resources.getString(rs.fensano.timetable.R.string.base_setup),null,-1, true, 2, null))

        settingsItems.add(SettingItem(0,
            resources.getString(rs.fensano.timetable.R.string.exclude_from_battery_optimization),
            batteryOptimalizationDetail,
            if(isDozeSafe) resources.getString(rs.fensano.timetable.R.string.excluded) else resources.getString(rs.fensano.timetable.R.string.not_excluded),
            true))

        settingsItems.add(SettingItem(resources.getString(rs.fensano.timetable.R.string.show_notification_during_classes),
            resources.getString(if (isNotificationEnabled ) rs.fensano.timetable.R.string.notifications_are_enabled else rs.fensano.timetable.R.string.notifications_are_disabled),
            1,
            isDozeSafe,
            0,
            isNotificationEnabled))

        val selectedLanguageDetail = resources.getString(rs.fensano.timetable.R.string.language)
        settingsItems.add(SettingItem(2, selectedLanguageDetail, selectedLanguage.displayName, selectedLanguage.id,true))

        settingsItems.add(SettingItem(3, resources.getString(rs.fensano.timetable.R.string.set_ring_mode_during_classes), ringModeDetail, ringMode,true))

        settingsItems.add(SettingItem(4, resources.getString(rs.fensano.timetable.R.string.reset_to_defaults), resources.getString(rs.fensano.timetable.R.string.reset_to_defaults_explanation)))

        settingsItems.add(SettingItem(resources.getString(rs.fensano.timetable.R.string.sync),null,-1,true, 2, null))
        settingsItems.add(SettingItem(5, signInAccountTitle,signInAccountMessage,googleAccount,true))
        settingsItems.add(SettingItem(resources.getString(rs.fensano.timetable.R.string.sync_interval), syncInterval, 6, googleAccount!=null, 1, selectedIndex))

        settingsItems.add(SettingItem(7, resources.getString(rs.fensano.timetable.R.string.backup_data), resources.getString(rs.fensano.timetable.R.string.store_data_and_access_them_on_another_device),null,googleAccount!=null))
        settingsItems.add(SettingItem(8, resources.getString(rs.fensano.timetable.R.string.restore_data), resources.getString(rs.fensano.timetable.R.string.restore_saved_data_from_drive),null,googleAccount!=null))

        // postValue can be called from any thread; observers receive the value later on the main
        // thread.
        settingsLiveData.postValue(settingsItems)
    }

    /**
     * A null item only rebuilds the list. Of the item ids, only 1 is handled, and a click on any
     * other item does nothing.
     */
    fun onSettingClicked(settingItem: SettingItem?){
        if (settingItem==null) {
            createSettingsList()
            return
        }

        when (settingItem.id) {
            // Notification during classes toggled
            1 -> {
                // The item's value must be a Boolean here, or the cast throws ClassCastException.
                val isChecked = settingItem.value as Boolean
                // apply updates the in-memory preferences at once, so the rebuild that follows
                // already reads the new value.
                prefs.edit().putBoolean("PERMANENT_NOTIFICATION_CLASS_INFO", isChecked).apply()
                createSettingsList()
                DailyResetBroadcastReceiver.schedule(app)
            }
        }
    }
}
