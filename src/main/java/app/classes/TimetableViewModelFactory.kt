/*
 * Ignores the requested class and builds a TimetableDetailViewModel for the fragment's dayId.
 * requireContext() throws unless the fragment is attached, so create must run after attachment.
 */
package app.classes

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.timetable.viewmodel.TimetableDetailViewModel

class TimetableViewModelFactory(private val fragment: SchoolClassesFragment) : ViewModelProvider.Factory {
    
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val application = fragment.requireContext().applicationContext as Application
        return TimetableDetailViewModel(application, fragment.dayId) as T
    }
}
