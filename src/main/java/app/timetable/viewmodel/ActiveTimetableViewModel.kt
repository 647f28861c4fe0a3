/*
 * Exposes the active timetable to screens: for every emission of the active-timetable record,
 * switchMap swaps in the LiveData that TimetableCallback 14 returns, and repository gives access
 * to the database's timetable DAO.
 */
package app.timetable.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import app.common.TimeTableDao
import app.listener.TimetableCallback
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.TimeTable

class ActiveTimetableViewModel(app: Application) : AndroidViewModel(app) {
    private val database = TimetableDatabase.getInstance(app)
    val repository: TimeTableDao
    @Suppress("UNCHECKED_CAST")
    val activeTimetables = database.activeTimetableDao().observeActiveTimetable().switchMap(
        TimetableCallback(this, 14) as (Any?) -> LiveData<TimeTable?>
    )

    init {
        repository = database.timeTableDao()
    }
}
