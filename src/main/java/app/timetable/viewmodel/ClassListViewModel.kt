/*
 * Exposes school class data for a list screen. The view model opens the timetable database once
 * and wraps its timing DAO in a repository, which TimingLoader later uses. It builds two LiveData
 * lists of distinct class titles and subtitles, each sorted by its own column. schoolClassLiveData
 * starts empty and is filled by TimingLoader.load.
 */
package app.timetable.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.RoomSQLiteQuery
import app.common.SchoolClassQueryCallable
import app.common.TimingDao
import app.repository.DaoRepository
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.SchoolClass

class ClassListViewModel(app: Application) : AndroidViewModel(app) {
    val timetableRepository: DaoRepository<TimingDao>
    val titlesLiveData: LiveData<List<String?>>
    val subtitlesLiveData: LiveData<List<String?>>
    val schoolClassLiveData = MutableLiveData<SchoolClass>()

    init {
        val timetableDatabase = TimetableDatabase.getInstance(app)
        timetableRepository = DaoRepository(timetableDatabase.timingDao())
        val schoolClassDao = timetableDatabase.schoolClassDao()
        // Both lists are observed live on the school_classes table
        val titlesQuery = RoomSQLiteQuery.acquire("SELECT DISTINCT title FROM school_classes ORDER BY title", 0)
        // Room's invalidation tracker re-runs the callable whenever school_classes is invalidated.
        // false runs the query outside a transaction, and acquire's 0 means no arguments are
        // bound.
        titlesLiveData = schoolClassDao.db.invalidationTracker
            .createLiveData(arrayOf("school_classes"), false, SchoolClassQueryCallable(schoolClassDao, titlesQuery, 0)) as LiveData<List<String?>>
        val subtitlesQuery = RoomSQLiteQuery.acquire("SELECT DISTINCT subtitle FROM school_classes ORDER BY subtitle", 0)
        subtitlesLiveData = schoolClassDao.db.invalidationTracker
            .createLiveData(arrayOf("school_classes"), false, SchoolClassQueryCallable(schoolClassDao, subtitlesQuery, 1)) as LiveData<List<String?>>
    }
}
