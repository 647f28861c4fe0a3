package app.timetable.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.repository.TimetableRepository
import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.db.TimetableDatabase
import app.listener.TimetableCallback

class TimetableDetailViewModel(
    val app: Application,
    timetableId: Long
) : AndroidViewModel(app) {

    private val classIdTrigger = MutableLiveData<Long>()
    val repository = TimetableRepository(TimetableDatabase.getInstance(app))
    val status = MutableLiveData<OnceSupplier<ResultState>>()

    init {
        // postValue is applied later on the main thread, so the id arrives after classLiveData
        // below has been built.
        classIdTrigger.postValue(timetableId)
    }

    /**
     * Each id posted to classIdTrigger replaces the source that classLiveData follows.
     */
    val classLiveData = Transformations.switchMap(classIdTrigger, TimetableCallback(this, 11))
}
