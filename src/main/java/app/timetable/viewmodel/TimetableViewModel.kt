package app.timetable.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.room.RoomSQLiteQuery
import app.common.SchoolClassQueryCallable
import app.util.OnceSupplier
import app.util.ResultState
import java.util.Calendar
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.ActiveTimetable
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.db.entities.TimeTable

/**
 * The main screen's view model, shared by MainActivity and WorkDaysFragment: the active timetable,
 * its working days and their classes.
 */
class TimetableViewModel(val app: Application) : AndroidViewModel(app) {

    val database = TimetableDatabase.getInstance(app)

    /** Results of the actions started from the main screen, such as the shift swap. */
    val statusLiveData = MutableLiveData<OnceSupplier<ResultState>>()

    /** The active timetable, or null when there is none; it follows every change of its row. */
    val activeTimetable: LiveData<TimeTable?> = database.activeTimetableDao().observeActiveTimetable()
        .switchMap { database.timeTableDao().getTimetableLive((it as ActiveTimetable?)?.activeTimetableId ?: -1L) }

    /** The active timetable's working days in week order, read again whenever the timetable changes. */
    val schoolDays: LiveData<List<SchoolDay>> = activeTimetable.switchMap { timetable ->
        liveData { emit(database.schoolDayDao().getAll(timetable?.id ?: -1L)) }
    }

    /**
     * The classes of all those days, for the landscape table. It follows schoolDays, so the days
     * are set before their classes arrive, and Room runs the query again whenever classes change.
     */
    @Suppress("UNCHECKED_CAST")
    val classesForAllDays: LiveData<List<SchoolClass>> = schoolDays.switchMap { days ->
        val dao = database.schoolClassDao()
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM school_classes WHERE schoolDayId IN (SELECT id FROM school_days WHERE timeTableId=?) ORDER BY orderNumber", 1
        )
        query.bindLong(1, days.firstOrNull()?.timeTableId ?: -1L)
        dao.database.invalidationTracker
            .createLiveData(arrayOf("school_classes"), false, SchoolClassQueryCallable(dao, query, 3)) as LiveData<List<SchoolClass>>
    }

    /** The pager page of today (Monday = 1 ... Sunday = 7), or the first page when today is not a working day. */
    val onPageLiveData: LiveData<Int> = schoolDays.map { days ->
        val today = Calendar.getInstance()[Calendar.DAY_OF_WEEK].minus(1).let { if (it == 0) 7 else it }
        days.indexOfFirst { it.dayOfWeek == today }.coerceAtLeast(0)
    }

    /** Whether the work-days menu (the shift swap) is offered: only while a timetable is active. */
    val hasActiveTimetable: LiveData<Boolean> = activeTimetable.map { it != null }
}
