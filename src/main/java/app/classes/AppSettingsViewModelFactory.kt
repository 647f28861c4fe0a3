/*
 * Builds the settings view model from the application and the fragment's Google Drive helper, and
 * returns a SettingsViewModel whatever class is requested.
 */
package app.classes

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.timetable.viewmodel.SettingsViewModel
import rs.fensano.timetable.ui.fragment.AppSettingsFragment

class AppSettingsViewModelFactory(
    private val fragment: AppSettingsFragment
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(aClass: Class<T>): T {
        val app = fragment.requireContext().applicationContext as Application
        @Suppress("UNCHECKED_CAST")
        return SettingsViewModel(app, fragment.googleDriveUtil) as T
    }

}
