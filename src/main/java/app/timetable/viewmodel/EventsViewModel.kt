/*
 * Exposes today's and later user events as LiveData and gives the event actions the event DAO and
 * a saveStatus channel. events is built once when the model is created. It binds the start of the
 * current day, in epoch milliseconds, into a Room query, and the invalidation tracker re-runs that
 * query whenever the events table changes.
 */
package app.timetable.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.RoomSQLiteQuery
import app.common.UserEventQueryCallable
import app.util.OnceSupplier
import app.util.ResultState
import app.util.TimeFormatter
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.UserEvent
import java.util.Calendar
import java.util.Date

class EventsViewModel(val app: Application) : AndroidViewModel(app) {
    internal val eventDao = TimetableDatabase.getInstance(app).eventDao()

    val saveStatus = MutableLiveData<OnceSupplier<ResultState>>()

    val events: LiveData<ArrayList<UserEvent>> = run {
        val cal = Calendar.getInstance()
        TimeFormatter.resetTime(cal)
        // The cutoff is computed once, so it stays at the day the model was created.
        val todayStart: Date = cal.time
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM events WHERE date >= ? ORDER BY date, startTime",
            1
        )
        val timestamp: Long? = todayStart.time
        if (timestamp == null) {
            query.bindNull(1)
        } else {
            query.bindLong(1, timestamp)
        }
        // The LiveData watches only the events table and is not run inside a transaction.
        eventDao.db.invalidationTracker
            .createLiveData(arrayOf("events"), false, UserEventQueryCallable(eventDao, query, 0))
    }
}
