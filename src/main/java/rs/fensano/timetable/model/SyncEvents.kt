/*
 * Wraps a list of user events under one "data" key; the list is empty by default.
 */
package rs.fensano.timetable.model

import com.squareup.moshi.JsonClass
import rs.fensano.timetable.db.entities.UserEvent

@JsonClass(generateAdapter = true)
class SyncEvents(
        val data: List<UserEvent> = listOf()
)
