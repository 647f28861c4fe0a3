/*
 * Loads all timings of one timetable as LiveData and supplies SaveTimingsAction with its DAOs and
 * saveStatus. The init block takes both DAOs from the shared TimetableDatabase before
 * timingsLiveData is built, because the query needs timingDao. The query re-runs whenever the
 * timings table changes, and updateTiming edits entries of the loaded list in place.
 */
package app.timetable.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.RoomSQLiteQuery
import app.common.SchoolClassDao
import app.common.TimingDao
import app.common.TimingQueryCallable
import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing

/**
 * Exposes one timetable's timings and posts save outcomes on saveStatus.
 */
class TimingsViewModel(val app: Application, val timetable: TimeTable) : AndroidViewModel(app) {
    val timingDao: TimingDao
    val schoolClassDao: SchoolClassDao

    /**
     * This must stay above timingsLiveData, because Kotlin runs initializers in declaration order
     * and timingsLiveData reads timingDao.
     */
    init {
        val database = TimetableDatabase.getInstance(app)
        timingDao = database.timingDao()
        schoolClassDao = database.schoolClassDao()
    }

    val saveStatus = MutableLiveData<OnceSupplier<ResultState>>()

    @Suppress("UNCHECKED_CAST")
    val timingsLiveData: LiveData<List<Timing>> = run {
        val timetableId = timetable.id
        // The query filters by timetable only, so timings of every shift are returned.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM timings WHERE timetableId=?", 1)
        query.bindLong(1, timetableId)
        timingDao.db.invalidationTracker.createLiveData(
            arrayOf("timings"),
            false,
            TimingQueryCallable(timingDao, query, 3)
        ) as LiveData<List<Timing>>
    }

    fun updateTiming(timing: Timing) {
        // Before the first query result arrives value is null, and the call does nothing.
        val currentTimings = timingsLiveData.value ?: return
        // A timing is matched by timetable, shift and order number, and if nothing matches nothing
        // changes. Only start and end times are copied onto the object held by the LiveData, and
        // no new value is posted.
        currentTimings.find {
            it.timetableId == timing.timetableId &&
                    it.shiftNumber == timing.shiftNumber &&
                    it.orderNumber == timing.orderNumber
        }?.let {
            it.apply {
                startTime = timing.startTime
                endTime = timing.endTime
            }
        }
    }
}
