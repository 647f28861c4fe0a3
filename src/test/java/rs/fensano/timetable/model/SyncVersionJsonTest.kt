/*
 * Checks SyncVersion's Moshi JSON. Its JSON keys differ from its property names: appVersion is
 * read into id, syncTime into timestamp and dbVersion into version. A write followed by a read
 * must give back the same values. An absent dbVersion reads as 3, unknown keys are ignored, and a
 * missing name fails.
 */
package rs.fensano.timetable.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncVersionJsonTest {
    private val adapter = Moshi.Builder().build().adapter(SyncVersion::class.java)

    @Test
    fun writesTheBackupKeysAndReadsThemBack() {
        val json = adapter.toJson(SyncVersion(7, "timetables", 1234L, 3))
        assertEquals("""{"appVersion":7,"name":"timetables","syncTime":1234,"dbVersion":3}""", json)
        val back = adapter.fromJson(json)!!
        // Comparing one list checks all four properties at once. 7L is needed because id holds a
        // Long, and an Int 7 would not be equal.
        assertEquals(listOf(7L, "timetables", 1234L, 3), listOf(back.id, back.name, back.timestamp, back.version))
    }

    @Test
    fun fillsDefaultsForAbsentKeysAndRefusesAMissingName() {
        val read = adapter.fromJson("""{"appVersion":2,"name":"events","other":[1]}""")!!
        // dbVersion is absent here and "other" is skipped, so version takes its default of 3.
        assertEquals(3, read.version)
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"appVersion":2}""") }
    }
}
