/*
 * Declares access to the active-timetable record: a LiveData that can emit null, a suspending
 * one-time read, and a suspending insert.
 */
package dao

import androidx.lifecycle.LiveData
import rs.fensano.timetable.db.entities.ActiveTimetable

/**
 * The active_timetable table; app.common.ActiveTimetableHolder implements it.
 */
interface ActiveTimetableDao {
    fun observeActiveTimetable(): LiveData<ActiveTimetable?>

    suspend fun activeTimetable(): ActiveTimetable?

    suspend fun insertAll(activeTimetable: ActiveTimetable): Long
}
