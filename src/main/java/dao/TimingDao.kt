package dao

import rs.fensano.timetable.db.entities.Timing

/**
 * The timings table's suspending queries; app.common.TimingDao implements them.
 */
interface TimingDao {
    suspend fun getTimingsForShift(timetableId: Long, shiftNumber: Int): List<Timing>

    suspend fun getShifts(timetableId: Long): List<Timing>

    suspend fun insertAll(timings: List<Timing>): List<Long>
}
