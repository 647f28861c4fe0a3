package app.timetable.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.common.TimingDao
import app.listener.TimetableCallback
import app.repository.DaoRepository
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing

/**
 * The timings of the selected timetable's active shift, for choosing a class's slot.
 */
class ShiftSettingsViewModel(app: Application) : AndroidViewModel(app) {
    val repository = DaoRepository<TimingDao>(TimetableDatabase.getInstance(app).timingDao())

    val selectedTimetable = MutableLiveData<TimeTable>()

    /** Follows selectedTimetable; TimetableCallback 12 queries the timings of its active shift. */
    @Suppress("UNCHECKED_CAST")
    val shiftSettings: LiveData<List<Timing>> =
        selectedTimetable.switchMap(TimetableCallback(this, 12) as (TimeTable) -> LiveData<List<Timing>>)
}
