package rs.fensano.timetable.db.entities

import androidx.room.Entity

/**
 * The single row (id 1) that marks which timetable is active.
 */
@Entity(tableName = "active_timetable")
class ActiveTimetable(@JvmField var id: Long, @JvmField var activeTimetableId: Long)
