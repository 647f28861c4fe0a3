/*
 * Handles clicks and dialog choices on the app settings screen, with one class serving as the
 * callback for several steps and its kind deciding how the incoming value is read. Kinds 0 and 1
 * take the value as an index picked in a choice dialog, for ring mode or language. Any other kind
 * takes it as the clicked SettingItem and dispatches on its id. Most branches open a DialogHelper
 * dialog and pass a new AppSettingsAction or AppSettingsConfirmAction as its callback, so one tap
 * can chain from item to dialog to choice to confirm step.
 */
package app.classes

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Settings
import app.backup.BackupRequester
import app.settings.Language
import app.settings.LocaleSwitch
import app.settings.SettingItem
import app.ui.ObserverLambda
import app.util.DialogHelper
import app.util.SettingsLauncher
import kotlinx.coroutines.launch
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.fragment.AppSettingsFragment

/**
 * The kind is fixed at construction and is read twice: in invoke and again in applySelection,
 * where kind 1 reaches the language branch through else.
 */
class AppSettingsAction(
    private val fragment: AppSettingsFragment,
    private val kind: Int
) : (Any) -> Unit {

    /**
     * The value is cast without checks, so kinds 0 and 1 need a Number and other kinds a
     * SettingItem, or a ClassCastException is thrown.
     */
    override fun invoke(value: Any) {
        when(kind){
            0 -> applySelection((value as Number).toInt())
            1 -> applySelection((value as Number).toInt())
            else -> onSettingItem(value as SettingItem)
        }
    }

    private fun applySelection(which: Int) {
        when(kind){
            0 -> {
                val viewModel = fragment.viewModel
                // The chosen index is written under RING_MODE before the list is rebuilt.
                viewModel.prefs.edit().putInt("RING_MODE", which).apply()
                viewModel.createSettingsList()
            }
            else -> {
                // The context is taken here, before the coroutine starts, because requireContext
                // throws once the fragment is detached.
                val context = fragment.requireContext()
                // Confirm kind 0 clears the selected setting and recreates the activity, which
                // makes the new language show on screen.
                val action = AppSettingsConfirmAction(fragment, 0)
                // apply the chosen language in the background, then run the action
                Language.scope.launch {
                    LocaleSwitch(context, which, action)()
                }
            }
        }
    }

    private fun onSettingItem(selectedSetting: SettingItem) {
        when (selectedSetting.id) {
            0 -> { // turn off optimize battery usage
                try {
                    fragment.startActivity(
                        Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                    )
                } catch (e: Throwable) {
                    // Any failure, such as no activity handling the intent, becomes a toast
                    // instead of a crash, with a generic text when the exception has no message.
                    fragment.showToast(e.message ?: fragment.getString(R.string.unknown_error))
                }
            }
            1 -> { // enable/disable notifications
                // The value must be a non-null Boolean, and the toast is chosen from it before the
                // click is passed on to the view model.
                val enabled: Boolean = selectedSetting.value as Boolean
                val msg: String = fragment.getString(if (enabled) R.string.notifications_are_enabled else R.string.notifications_are_disabled)
                fragment.showToast(msg)
                fragment.viewModel.onSettingClicked(selectedSetting)
            }
            2 -> { // change language
                val prefs: SharedPreferences = fragment.requireContext().getSharedPreferences("SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE)
                val languageTitles = Language.ALL.map { it.displayName }.toTypedArray()
                // The stored language is checked; none while no language was chosen
                val languageId: Int = BackupRequester.getFromSharedPreferences(prefs)?.id ?: -1
                DialogHelper.showChoice(
                    fragment.requireContext(),
                    selectedSetting.title,
                    languageTitles,
                    languageId,
                    AppSettingsAction(fragment,1)
                )
            }
            3 -> { // set ring mode
                val title = fragment.getString(R.string.permission_needed)
                val message = fragment.getString(R.string.app_needs_do_not_disturb_access)
                val context = fragment.requireContext()
                // Confirm kind 1 reads the stored ring mode and opens the ring mode choice dialog.
                val onPolicyGranted = AppSettingsConfirmAction(fragment, 1)
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Without Do Not Disturb policy access, the user is asked to grant it through
                // SettingsLauncher, and the ring mode dialog opens here only when access is
                // already granted.
                if (!notificationManager.isNotificationPolicyAccessGranted) {
                    DialogHelper.showConfirm(context, title, message, SettingsLauncher(context, 1))
                } else {
                    onPolicyGranted()
                }
            }
            4 -> { // reset default settings
                // Confirm kind 4 falls into the else branch there, which clears all settings prefs
                // and recreates the activity.
                DialogHelper.showConfirm(
                    fragment.requireContext(),
                    fragment.getString(R.string.reset_to_defaults), fragment.getString(R.string.are_you_sure),
                    AppSettingsConfirmAction(fragment, 4)
                )
            }
            5 -> { // google account
                // A non-null value counts as a signed-in account, so the item offers logout, while
                // null starts sign-in.
                if (selectedSetting.value != null) { // logout
                    DialogHelper.showConfirm(
                        fragment.requireContext(),
                        fragment.getString(R.string.logout_and_remove_account), fragment.getString(R.string.are_you_sure),
                        AppSettingsConfirmAction(fragment, 3)
                    )
                } else { // login
                    val signInClient = fragment.googleDriveUtil.createSignInClient()
                    val signInIntent = signInClient.signInIntent
                    // The sign-in result is delivered to the fragment's onActivityResult under
                    // request code 1.
                    fragment.startActivityForResult(signInIntent, 1)
                }
            }
            6 -> { // configure backup schedule
                // Despite their names, both values hold the resolved array contents, not resource
                // ids.
                val valuesResId = fragment.resources.getIntArray(R.array.sync_intervals)
                val labelsResId = fragment.resources.getStringArray(R.array.sync_intervals_desc)
                // The setting's value is used directly as the checked position in the labels, and
                // the values array goes to the callback.
                val value = selectedSetting.value as Int
                DialogHelper.showChoice(
                    fragment.requireContext(),
                    fragment.getString(R.string.sync_interval),
                    labelsResId,
                    value,
                    ObserverLambda(2,valuesResId,fragment)
                )
            }
            7 -> createManualBackupRequester()
            8 -> createManualRestoreRequester()
        }
    }

    /**
     * Manual backup and restore differ only in the action string put in the bundle, and both hand
     * it to BackupRequester and show the same toast.
     */
    private fun createManualBackupRequester() {
        val bundle = Bundle()
        bundle.putString("action", "force_backup")
        BackupRequester.request(fragment.requireContext(), bundle)
        fragment.showToast(fragment.getString(R.string.data_will_be_synced_in_background))
    }

    private fun createManualRestoreRequester() {
        val bundle = Bundle()
        bundle.putString("action", "force_restore")
        BackupRequester.request(fragment.requireContext(), bundle)
        fragment.showToast(fragment.getString(R.string.data_will_be_synced_in_background))
    }

}
