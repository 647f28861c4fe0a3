/*
 * Identifies a sync snapshot by id and name. The timestamp defaults to the current epoch
 * milliseconds, which the time zone does not change, and the version defaults to 3.
 */
package rs.fensano.timetable.model

import com.squareup.moshi.JsonClass
import java.util.Calendar
import java.util.TimeZone

@JsonClass(generateAdapter = true)
class SyncVersion(
        val id: Long,
        val name: String,
        val timestamp: Long = Calendar.getInstance(TimeZone.getDefault()).timeInMillis,
        val version: Int = 3
)
