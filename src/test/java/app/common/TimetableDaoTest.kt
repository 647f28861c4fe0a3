package app.common

import android.util.SparseArray
import androidx.room.CoroutinesRoom
import androidx.room.Room
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.ActiveTimetable
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing
import rs.fensano.timetable.db.entities.UserEvent
import rs.fensano.timetable.model.SyncEvents
import rs.fensano.timetable.model.SyncTimetables
import util.CoroutineLauncher
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TimetableDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TimetableDatabase::class.java).build()

    @After
    fun close() = db.close()

    /** A timetable with Monday to Friday checked (and Saturday not), two shifts and two classes on Monday. */
    private suspend fun saveWeek(name: String): TimeTable {
        val timetable = TimeTable(0, name, "desc", 3, 45, 5, 20, 0, 2, 0, true, 1, 0)
        val days = (1..6).map { SchoolDay(0, 0, "day$it", it, it <= 5) }
        val timings = SparseArray<List<Timing>>()
        timings.put(1, CoroutineLauncher.generateTimings(timetable, 8 * 60, 1))
        timings.put(2, CoroutineLauncher.generateTimings(timetable, 14 * 60, 2))
        db.timeTableDao().saveTimetable(timetable, days, timings)
        val monday = db.schoolDayDao().fetchSchoolDay(timetable.id, 1)!!
        db.schoolClassDao().insertAll(listOf(
            SchoolClass(1, 485, 530, 0, monday.id, "Maths", "Room 1", 0, 1),
            SchoolClass(2, 535, 580, 0, monday.id, "History", null, 0, 1)
        ))
        return timetable
    }

    @Test
    fun savesATimetableWithItsDaysShiftsAndClasses() = runBlocking {
        val timetable = saveWeek("Week")

        assertEquals(timetable.id, db.activeTimetableDao().activeTimetable()!!.activeTimetableId)
        assertEquals((1..5).toList(), db.schoolDayDao().getAll(timetable.id).map { it.dayOfWeek })
        val monday = db.schoolDayDao().fetchSchoolDay(timetable.id, 1)!!
        assertEquals(listOf("Maths", "History"), db.schoolClassDao().fetchSchoolClasses(monday.id).map { it.title })
        // Pre-class 0 at 8:00, class 1 after a short break, the long break after class 2.
        val second = db.timingDao().getTimingsForShift(timetable.id, 2)
        assertEquals(listOf(0, 1, 2, 3), second.map { it.orderNumber })
        assertEquals(listOf(840, 890, 940, 1005), second.map { it.startTime })
        assertEquals(8, db.timingDao().getShifts(timetable.id).size)
    }

    @Test
    fun activatesAnotherAndDeletingATimetableTakesItsRowsAlong() = runBlocking {
        val first = saveWeek("First")
        val second = saveWeek("Second")
        val dao = db.timeTableDao() as TimeTableDao_Impl
        CoroutinesRoom.execute(dao.db, true, ActiveTimetableCallable(dao, ActiveTimetable(1, first.id), 0))
        assertEquals(first.id, db.activeTimetableDao().activeTimetable()!!.activeTimetableId)

        CoroutinesRoom.execute(dao.db, true, TimeTableCallable(dao, first, 0))
        assertEquals(listOf("Second"), dao.list().map { it.name })
        assertTrue(db.schoolDayDao().getAll(first.id).isEmpty())
        assertTrue(db.timingDao().getShifts(first.id).isEmpty())
        assertNull(db.activeTimetableDao().activeTimetable())
        val query = "SELECT COUNT(*) FROM school_classes"
        db.openHelper.readableDatabase.query(query).use { it.moveToFirst(); assertEquals(2, it.getInt(0)) }
        assertEquals(2, db.schoolDayDao().getAll(second.id).first().let { db.schoolClassDao().listForDay(it.id) }.size)
    }

    @Test
    fun newSettingsRemakeTheTimingsAndMoveTheClasses() = runBlocking {
        val timetable = saveWeek("Week")
        timetable.classDuration = 40
        val changed = db.timeTableDao().updateTimings(timetable, 1, 9 * 60, 0, db.timingDao(), db.schoolClassDao())

        assertTrue(changed > 0)
        assertEquals(listOf(540, 585, 630, 690), db.timingDao().getTimingsForShift(timetable.id, 1).map { it.startTime })
        // One shift now: the second shift's timings are gone.
        assertTrue(db.timingDao().getTimingsForShift(timetable.id, 2).isEmpty())
        val monday = db.schoolDayDao().fetchSchoolDay(timetable.id, 1)!!
        assertEquals(listOf(585 to 625, 630 to 670), db.schoolClassDao().fetchSchoolClasses(monday.id).map { it.startTime to it.endTime })
    }

    @Test
    fun listsEventsFromADateOn() = runBlocking {
        val events = db.eventDao()
        events.insertAll(listOf(
            UserEvent(0, "Past", null, Date(1_000), false, 600, 660, 0),
            UserEvent(0, "Trip", null, Date(5_000), true, null, null, 0),
            UserEvent(0, "Exam", "Maths", Date(3_000), false, 600, 690, 0)
        ))
        assertEquals(listOf("Exam", "Trip"), events.getEventsSince(Date(2_000)).map { it.title })
    }

    @Test
    fun backupJsonOfTimetablesAndEventsReadsBackEqual() = runBlocking {
        val timetable = saveWeek("Week")
        val dao = db.timeTableDao()
        val stored = dao.list().onEach { tt ->
            tt.selected = true
            tt.shifts = db.timingDao().getShifts(tt.id)
            tt.schoolDays = db.schoolDayDao().getAll(tt.id).onEach { it.schoolClasses = db.schoolClassDao().listForDay(it.id) }
        }
        val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
        val timetables = moshi.adapter(SyncTimetables::class.java)
        val back = timetables.fromJson(timetables.toJson(SyncTimetables(stored)))!!.data.single()

        assertEquals(timetable, back)
        assertTrue(back.isActive)
        assertEquals(stored[0].shifts, back.timings)
        assertEquals(stored[0].schoolDays.map { it.schoolClasses }, back.schoolDays.map { it.schoolClasses })

        val event = UserEvent(4, "Exam", "Maths", Date(86_400_000), false, 600, 690, 7)
        val events = moshi.adapter(SyncEvents::class.java)
        assertEquals(listOf(event), events.fromJson(events.toJson(SyncEvents(listOf(event))))!!.data)
    }
}
