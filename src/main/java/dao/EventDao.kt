package dao

import rs.fensano.timetable.db.entities.UserEvent
import java.util.Date

/**
 * The events table's suspending queries; app.common.RecyclerToolbarBinding implements them.
 */
interface EventDao {
    suspend fun getEventsSince(date: Date?): List<UserEvent>

    suspend fun insertAll(events: List<UserEvent>): List<Long>
}
