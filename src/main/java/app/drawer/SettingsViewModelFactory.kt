/*
 * Builds a PreferencesViewModel from the activity's application and timetable for any requested
 * class. The unchecked cast means a wrong type surfaces only at the caller.
 */
package app.drawer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.timetable.viewmodel.PreferencesViewModel
import rs.fensano.timetable.ui.activity.TimetableSettingsActivity

class SettingsViewModelFactory(private val activity: TimetableSettingsActivity) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return PreferencesViewModel(
            activity.application,
            activity.timetable
        ) as T
    }


}
