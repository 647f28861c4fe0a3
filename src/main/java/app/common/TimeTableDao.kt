/*
 * Stores timetables with their school days and per-shift timings, switches the active shift of
 * two-shift timetables, and regenerates timings when a timetable changes. Each concrete method
 * casts itself to TimeTableDao_Impl and runs the work as Room callables through
 * CoroutinesRoom.execute on that implementation's db. School classes are rebuilt through
 * ReplaceTimetableFunction inside a withTransaction block on SchoolClassDao's database. A new
 * timetable's id is copied into every day and timing before they are written, so the timetable row
 * must be stored first.
 */
package app.common

import android.util.SparseArray
import androidx.core.util.keyIterator
import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.withTransaction
import java.io.CharConversionException
import rs.fensano.timetable.db.entities.ActiveTimetable
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing
import util.TimingGenerator

abstract class TimeTableDao {

    /**
     * The nullable value type lets observers receive null for an id with no row.
     */
    abstract fun getTimetableLive(timetableId: Long): LiveData<TimeTable?>

    /** Every timetable, read once. */
    @Suppress("UNCHECKED_CAST")
    suspend fun list(): List<TimeTable> {
        val dao = this as TimeTableDao_Impl
        // No bind arguments, so the query is acquired with zero parameters.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM time_tables", 0)
        // Runs outside a transaction, with a cancellation signal so cancelling the coroutine can
        // cancel the query; the result cast to List<TimeTable> is unchecked.
        return CoroutinesRoom.execute(dao.db, false, createCancellationSignal(), TimeTableQueryCallable(dao, query, 1)) as List<TimeTable>
    }

    /** Inserts or replaces the timetables, keeping their ids; returns the row ids. */
    @Suppress("UNCHECKED_CAST")
    suspend fun insertAll(timetables: List<TimeTable>): List<Long> {
        val dao = this as TimeTableDao_Impl
        // Runs in a transaction; the callable's result is cast unchecked to the list of row ids.
        return CoroutinesRoom.execute(dao.db, true, TimeTableListInsertCallable(dao, timetables, 0)) as List<Long>
    }

    // Pomoćna metoda za čuvanje rasporeda i ostalih elemenata (dane i termine)
    suspend fun saveTimetable(
        timetable: TimeTable,
        days: List<SchoolDay>,
        timings: SparseArray<List<Timing>>
    ): Long {
        // Only TimeTableDao_Impl is supported here; any other subclass fails with
        // ClassCastException.
        val dao = this as TimeTableDao_Impl
        // The callable's result is cast to Number and widened to Long, then written back into the
        // timetable.
        val id = (CoroutinesRoom.execute(dao.db, true, TimeTableCallable(dao, timetable, 2)) as Number).toLong()
        timetable.id = id
        // Runs only after the id is known, because the ActiveTimetable row carries it.
        CoroutinesRoom.execute(dao.db, true, ActiveTimetableCallable(dao, ActiveTimetable(1L, id), 0))

        // Every day gets the id, including unselected ones, but only selected days are inserted on
        // the next line.
        days.forEach { day -> day.timeTableId = id }
        CoroutinesRoom.execute(dao.db, true, TimeTableListInsertCallable(dao, days.filter { it.selected }, 1))

        // Each shift key gets its own execute call, so each shift's timings go in a separate
        // transaction. If a later call throws, the rows already written stay stored. An empty
        // SparseArray writes no timings.
        timings.keyIterator().forEach { shiftNumber ->
            val timingList = timings[shiftNumber]

            timingList.forEach { timing ->
                timing.timetableId = id

            }
            CoroutinesRoom.execute(dao.db, true, TimeTableListInsertCallable(dao, timingList, 2))
        }
        return id
    }


    /**
     * Prebacuje aktivnu smenu u matici (ako je dvosmenski režim)
     */
    suspend fun updateSchoolDayShifts(
        timetable: TimeTable, timingDao: TimingDao, schoolClassDao: SchoolClassDao
    ): Int {
        // Example: active shift 1 gives target 2; any other value, such as 2 or 0, gives target 1.
        val targetShift = if (timetable.activeShiftNumber == 1) 2 else 1

        val targetTimings = timingDao.getTimingsForShift(timetable.id, targetShift)
        // A null or empty target shift leaves classes and the timetable untouched and returns 0.
        if (targetTimings.isNullOrEmpty()) return 0

        val result = (schoolClassDao.db.withTransaction(
            ReplaceTimetableFunction(schoolClassDao, targetTimings, timetable) as suspend () -> Any?
        ) as Number).toInt()

        // The shift number is saved once the class transaction went through, also when the
        // timetable has no classes yet (result 0).
        // Tek kada je sve u bazi proteklo, menjamo aktivnu smenu
        timetable.activeShiftNumber = targetShift
        val dao = this as TimeTableDao_Impl
        // The in-memory activeShiftNumber is already changed, so if this write throws, the object
        // and the stored row disagree.
        CoroutinesRoom.execute(dao.db, true, TimeTableCallable(dao, timetable, 1))
        // Returns the number of classes rewritten, not the timetable update count.
        return result
    }

    /**
     * oldShiftsNumber decides whether shift 2 timings are generated (value 2) or deleted
     * afterwards (value 1).
     */
    suspend fun updateTimings(
        timeTable: TimeTable,
        oldShiftsNumber: Int,
        shift1StartTime: Int,
        shift2StartTime: Int,
        timingDao: TimingDao,
        schoolClassDao: SchoolClassDao
    ): Int {

        val dao = this as TimeTableDao_Impl
        val updatedTables =
            (CoroutinesRoom.execute(dao.db, true, TimeTableCallable(dao, timeTable, 1)) as Number).toInt()
        // If no timetable row was updated, the method returns 0 and changes no timings or classes.
        if (updatedTables > 0) {
            logProgress("Updated timetable!")
        } else {
            return 0
        }

        // 2. Priprema listi
        val insertList = ArrayList<Timing>()
        val updateList = ArrayList<Timing>()
        val timetableId = timeTable.id

        // Dohvatanje postojećih termina iz baze
        val storedShift1Timings =
            timingDao.getTimingsForShift(timetableId, 1)
        val storedShift2Timings =
            timingDao.getTimingsForShift(timetableId, 2)
        logProgress("Getting shifts values completed!")

        // 3. Generisanje novih termina
        // Shift 1 je uvek dostupan
        val shift1List = TimingGenerator.generateTimings(timeTable, shift1StartTime, 1)
        // Shift 1 timings are always generated; shift 2 timings only when oldShiftsNumber is 2.
        val shift2List = if (oldShiftsNumber == 2) {
            TimingGenerator.generateTimings(timeTable, shift2StartTime, 2)
        } else null
        logProgress("New timings calculated!")

        // 4. Razdvajanje: Insert vs Update
        val storedShift1Orders = storedShift1Timings.map { it.orderNumber }
        for (timing in shift1List) {
            if (timing.orderNumber in storedShift1Orders) {
                updateList.add(timing)
            } else insertList.add(timing)
        }
        logProgress("First shift timings extracted!")

        shift2List?.let {
            val storedShift2Orders = storedShift2Timings.map { it.orderNumber }
            for (timing in it) {
                if (timing.orderNumber in storedShift2Orders) {
                    updateList.add(timing)
                } else insertList.add(timing)
            }
            logProgress("Second shift timings extracted!")
        }

        // 5. Izvršavanje
        val insertedTimings =
            CoroutinesRoom.execute(timingDao.db, true, TimingBatchCallable(timingDao, insertList, 0)) as List<*>
        // The update callable returns a count.
        val updatedTimings =
            (CoroutinesRoom.execute(timingDao.db, true, TimingBatchCallable(timingDao, updateList, 1)) as Number).toInt()

        logProgress("Inseted timinings count: ${insertedTimings.size}")
        logProgress("Updated timinings count: $updatedTimings")
        val updatedSchoolClassesCount = run {
            // Example: with oldShiftsNumber 2 and active shift 2, classes are rebuilt from shift 2
            // timings; with oldShiftsNumber 1, always from shift 1.
            val firstShift = if (oldShiftsNumber == 1) 1 else timeTable.activeShiftNumber
            val activeTimings =
                timingDao.getTimingsForShift(timetableId, firstShift)
            // With no timings for that shift, no classes are rewritten and the count is 0.
            if (activeTimings.isNullOrEmpty()) 0 else {
                (schoolClassDao.db.withTransaction(
                    ReplaceTimetableFunction(schoolClassDao, activeTimings, timeTable) as suspend () -> Any?
                ) as Number).toInt()
            }
        }

        logProgress("Updated school classes count: $updatedSchoolClassesCount")

        if (oldShiftsNumber == 1) {
            logProgress("Deleting timings for second shift!")
            // Runs after classes were rebuilt from shift 1 timings, and takes only the timetable
            // id.
            CoroutinesRoom.execute(timingDao.db, true, DeleteTimingsCallable(timingDao, timetableId))
        }

        // Example: 2 inserted, 5 updated and 10 classes give 2 + 1 + 5 + 10 = 18. The constant 1
        // is added whatever updatedTables was.
        return insertedTimings.size + 1 + updatedTimings + updatedSchoolClassesCount
    }

    /**
     * The extension helpers below do nothing, so the logProgress calls in this class have no effect.
     */
    companion object {
        @JvmStatic
        fun Any.logMessage(message: String) {
            // No-op
        }

        @JvmStatic
        fun Any.logEvent(message: String) {
            // No-op
        }

        @JvmStatic
        fun Any.logProgress(message: String) {
            // No-op
        }

        @JvmStatic
        @Throws(CharConversionException::class)
        fun throwUnsupportedEndianness(endianness: String) {
            throw CharConversionException("Unsupported UCS-4 endianness ($endianness) detected")
        }
    }
}
