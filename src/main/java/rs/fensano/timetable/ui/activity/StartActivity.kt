/*
 * Observes the active timetables in its view model for this activity's lifecycle and passes each
 * emission to ActionObserver; it sets no content view of its own.
 */
package rs.fensano.timetable.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import app.drawer.ActionObserver
import app.drawer.BaseActivity
import app.timetable.viewmodel.ActiveTimetableViewModel

class StartActivity : BaseActivity() {

    val activeTimetableViewModel by viewModels<ActiveTimetableViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activeTimetableViewModel.activeTimetables.observe(this, ActionObserver(this, 1))

        logActivityEvent("StartActivity")
    }

}
