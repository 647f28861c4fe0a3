package rs.fensano.timetable.db.entities

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeTableJsonTest {
    private val adapter = Moshi.Builder().build().adapter(TimeTable::class.java)

    /** A backup that lacks defaulted keys takes the defaults and keeps its active mark and timings. */
    @Test
    fun anOlderBackupGetsTheDefaultsAndKeepsActiveAndTimings() {
        val read = adapter.fromJson("""{"id":5,"nm":"Old","numOfCls":6,"act":true,
            "tmngs":[{"tmtId":5,"sftNum":1,"ordNum":1,"strt":480,"end":525}]}""")!!
        assertEquals(TimeTable(5, "Old", null, 6), read)
        assertEquals(true, read.isActive)
        assertEquals(listOf(Timing(1, 1, 5, 480, 525)), read.timings)
    }
}
