/*
 * Runs the step that follows a confirmed settings dialog, with kind choosing the work. Kind 0
 * clears the selection and recreates the activity, 1 opens the ring mode choice, 2 only clears the
 * selection, 3 revokes Google access and then runs kind 2, and any other kind wipes the settings
 * prefs and recreates.
 */
package app.classes

import android.content.Context
import app.util.DialogHelper
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.fragment.AppSettingsFragment

class AppSettingsConfirmAction(
    private val fragment: AppSettingsFragment,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        confirm()
    }

    private fun confirm() {
        when(kind){
            0 -> {
                fragment.viewModel.onSettingClicked(null)
                fragment.requireActivity().recreate()
            }
            1 ->{
                val settingsPrefs = fragment.requireContext().getSharedPreferences("SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE)
                // The stored index, or 0 when unset, becomes the checked entry, and the pick
                // returns to AppSettingsAction kind 0.
                val ringMode = settingsPrefs.getInt("RING_MODE", 0)
                val ringModes = fragment.resources.getStringArray(R.array.ring_modes)
                DialogHelper.showChoice(fragment.requireContext(), fragment.getString(R.string.set_ring_mode_during_classes), ringModes,ringMode, AppSettingsAction(fragment,0))
            }
            2 ->  fragment.viewModel.onSettingClicked(null)
            3 -> {
                val onLogout = AppSettingsConfirmAction(fragment, 2)
                val client = fragment.googleDriveUtil.createSignInClient()
                // The selection is cleared on completion whether revoking succeeded or failed.
                client.revokeAccess().addOnCompleteListener { onLogout() }
            }
            else -> {
                fragment.requireContext().getSharedPreferences("SHARED_PREFS_APP_SETTINGS", Context.MODE_PRIVATE).edit().clear().apply()
                fragment.showToast(fragment.getString(R.string.successfully_saved))
                fragment.requireActivity().recreate()
            }
        }
    }

}
