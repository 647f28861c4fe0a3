package dao

import rs.fensano.timetable.db.entities.SchoolDay

/**
 * The school_days table's suspending queries; app.common.RowHeaderBinding implements them.
 */
interface SchoolDayDao {
    suspend fun fetchSchoolDay(timetableId: Long, dayOfWeek: Int): SchoolDay?

    suspend fun getAll(timetableId: Long): List<SchoolDay>

    suspend fun insertAll(days: List<SchoolDay>): List<Long>
}
