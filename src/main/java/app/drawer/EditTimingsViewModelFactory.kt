/*
 * Supplies the ViewModel for the timings screen, built from that activity's application and
 * timetable.
 */
package app.drawer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.timetable.viewmodel.TimingsViewModel
import rs.fensano.timetable.ui.activity.EditTimingsActivity

class EditTimingsViewModelFactory(private val activity: EditTimingsActivity) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return TimingsViewModel(activity.application, activity.timetable) as T
    }

}
