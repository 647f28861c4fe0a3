/*
 * Robolectric tests that run TimetableDatabase's DAOs against an in-memory Room database. saveWeek
 * stores a timetable with six days, two shifts of timings from TimingGenerator, and two Monday
 * classes. The first test reads these back through several DAOs. The second checks the event
 * query's date filter and order.
 */
package app.common

import android.util.SparseArray
import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing
import rs.fensano.timetable.db.entities.UserEvent
import util.TimingGenerator
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TimetableDaoTest {
    /**
     * JUnit creates a new instance for each test method, so each test starts with its own empty
     * in-memory database.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TimetableDatabase::class.java).build()

    @After
    fun close() = db.close()

    /** A timetable with Monday to Friday checked (and Saturday not), two shifts and two classes on Monday. */
    private suspend fun saveWeek(name: String): TimeTable {
        val timetable = TimeTable(0, name, "desc", 3, 45, 5, 20, 0, 2, 0, true, 1, 0)
        val days = (1..6).map { SchoolDay(0, 0, "day$it", it, it <= 5) }
        val timings = SparseArray<List<Timing>>()
        timings.put(1, TimingGenerator.generateTimings(timetable, 8 * 60, 1))
        timings.put(2, TimingGenerator.generateTimings(timetable, 14 * 60, 2))
        db.timeTableDao().saveTimetable(timetable, days, timings)
        // timetable.id is read after saving, so the test expects saveTimetable to write the
        // generated id back into the object.
        val monday = db.schoolDayDao().fetchSchoolDay(timetable.id, 1)!!
        // Ids of 0 let Room assign them. The classes' order numbers 1 and 2 are the order in which
        // the titles are expected back.
        db.schoolClassDao().insertAll(listOf(
            SchoolClass(1, 485, 530, 0, monday.id, "Maths", "Room 1", 0, 1),
            SchoolClass(2, 535, 580, 0, monday.id, "History", null, 0, 1)
        ))
        return timetable
    }

    @Test
    fun savesATimetableWithItsDaysShiftsAndClasses() = runBlocking {
        val timetable = saveWeek("Week")

        // Saving a timetable is expected to make it the active one, with no separate call.
        assertEquals(timetable.id, db.activeTimetableDao().activeTimetable()!!.activeTimetableId)
        // Day 6 was saved with its last argument false, and the expected list leaves it out.
        assertEquals((1..5).toList(), db.schoolDayDao().getAll(timetable.id).map { it.dayOfWeek })
        val monday = db.schoolDayDao().fetchSchoolDay(timetable.id, 1)!!
        assertEquals(listOf("Maths", "History"), db.schoolClassDao().fetchSchoolClasses(monday.id).map { it.title })
        // Pre-class 0 at 8:00, class 1 after a short break, the long break after class 2.
        val second = db.timingDao().getTimingsForShift(timetable.id, 2)
        assertEquals(listOf(0, 1, 2, 3), second.map { it.orderNumber })
        // Shift 2 starts at 14 * 60 = 840. Each step of 50 is a 45-minute class plus a 5-minute
        // short break. Then 940 + 45 + 20 = 1005 places the 20-minute long break after class 2.
        assertEquals(listOf(840, 890, 940, 1005), second.map { it.startTime })
        // 8 is the four timings of each of the two shifts saved above.
        assertEquals(8, db.timingDao().getShifts(timetable.id).size)
    }

    @Test
    fun listsEventsFromADateOn() = runBlocking {
        val events = db.eventDao()
        events.insertAll(listOf(
            UserEvent(0, "Past", null, Date(1_000), false, 600, 660, 0),
            UserEvent(0, "Trip", null, Date(5_000), true, null, null, 0),
            UserEvent(0, "Exam", "Maths", Date(3_000), false, 600, 690, 0)
        ))
        // Past at 1000 falls before the 2000 cut-off. Exam at 3000 comes before Trip at 5000 even
        // though it was inserted later, so the result is expected in date order.
        assertEquals(listOf("Exam", "Trip"), events.getEventsSince(Date(2_000)).map { it.title })
    }

}
