package app.timetable.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import mapping.SwitchMapFunction
import repository.SchoolDayRepository
import rs.fensano.timetable.db.TimetableDatabase
import app.util.OnceSupplier
import app.util.ResultState

class TimetableViewModel2(val app: Application) : AndroidViewModel(app) {

    /**
     * One database instance supplies both the DAOs and the repository below.
     */
    private val database = TimetableDatabase.getDatabase(app)
    val statusLiveData = MutableLiveData<OnceSupplier<ResultState>>()
    val dao = database.timeTableDao()
    private val data = database.activeTimetableDao().getActiveTimetable()
    val repository = SchoolDayRepository(dao)

    /**
     * The timetable list is rebuilt through SwitchMapFunction whenever the active-timetable
     * LiveData emits.
     */
    val timetables = data.switchMap(SwitchMapFunction(this, 15))
}
