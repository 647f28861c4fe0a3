/*
 * Holds the school classes of one timetable and a status channel that the class actions post to.
 * The constructor posts the timetable id to classIdTrigger. classLiveData then switches to the
 * LiveData that TimetableCallback returns for each id, so posting a new id swaps the list being
 * observed.
 */
package app.timetable.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import app.repository.TimetableRepository
import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.SchoolClass
import app.listener.TimetableCallback

class TimetableDetailViewModel(
    val app: Application,
    timetableId: Long
) : AndroidViewModel(app) {

    val classIdTrigger = MutableLiveData<Long>()
    val repository = TimetableRepository(TimetableDatabase.getInstance(app))
    val status = MutableLiveData<OnceSupplier<ResultState>>()

    init {
        // postValue hands the id over asynchronously, so it is applied after construction, once
        // classLiveData exists.
        classIdTrigger.postValue(timetableId)
    }

    @Suppress("UNCHECKED_CAST")
    val classLiveData = classIdTrigger.switchMap(TimetableCallback(this, 11) as (Long) -> LiveData<List<SchoolClass>>)
}
