package app.timetable.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Transformations
import app.common.TimetableSync
import app.listener.TimetableCallback
import rs.fensano.timetable.db.TimetableDatabase

class ActiveTimetableViewModel(app: Application) : AndroidViewModel(app) {
    private val database = TimetableDatabase.getInstance(app)
    val repository: TimetableSync
    /**
     * Property initializers run in declaration order, so database must stay above this line. The
     * callback runs again each time the observed value changes.
     */
    val activeTimetables = Transformations.switchMap(
        database.activeTimetableHolder().observeActiveTimetable(),
        TimetableCallback(this, 14)
    )

    init {
        repository = database.timetableSync()
    }
}
