/*
 * Supplies the timetable list screen with its data: it opens the database, observes the active
 * timetable and exposes a timetable list that switchMap replaces each time that observation emits.
 * statusLiveData carries status messages posted by jobs such as ActivateTimetableJob.
 */
package app.timetable.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.listener.TimetableCallback
import app.repository.DaoRepository
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.TimeTable
import app.util.OnceSupplier
import app.util.ResultState

class TimetableListViewModel(val app: Application) : AndroidViewModel(app) {

    /**
     * Property initializers run in declaration order, so database must stay above dao,
     * activeTimetable and repository, and activeTimetable must stay above timetables.
     */
    private val database = TimetableDatabase.getInstance(app)
    val statusLiveData = MutableLiveData<OnceSupplier<ResultState>>()
    val dao = database.timeTableDao()
    private val activeTimetable = database.activeTimetableDao().observeActiveTimetable()
    val repository = DaoRepository(dao)

    /**
     * The timetable list is rebuilt through TimetableCallback (15) whenever the active-timetable
     * LiveData emits.
     */
    @Suppress("UNCHECKED_CAST")
    val timetables = activeTimetable.switchMap(TimetableCallback(this, 15) as (Any?) -> LiveData<List<TimeTable>>)
}
