/*
 * Wraps a list of timetables under one "data" key; the list is empty by default.
 */
package rs.fensano.timetable.model

import com.squareup.moshi.JsonClass
import rs.fensano.timetable.db.entities.TimeTable

@JsonClass(generateAdapter = true)
class SyncTimetables(
        val data: List<TimeTable> = listOf()
)
