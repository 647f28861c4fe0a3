/*
 * Runs one parameterized Room query through the timing DAO held in ClassListViewModel's
 * repository. The query matches the timetable id, the class order number and the timetable's
 * active shift. load then changes the passed SchoolClass in place before posting it.
 */
package app.timetable.viewmodel

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.common.Logger
import app.common.TimingQueryCallable
import kotlinx.coroutines.CoroutineScope
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing

/**
 * Loads the timing of the given school class and publishes the class with its start and end time.
 */
class TimingLoader(val viewModel: ClassListViewModel, val currentTimetable: TimeTable, val currentSchoolClass: SchoolClass) {

    suspend fun load(scope:CoroutineScope) {
        val timingDao = viewModel.timetableRepository.dao
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM timings WHERE timetableId=? and orderNumber=? and shiftNumber=?",
            3
        )
        query.bindLong(1, currentTimetable.id)
        query.bindLong(2, currentSchoolClass.orderNumber.toLong())
        query.bindLong(3, currentTimetable.activeShiftNumber.toLong())
        val cancellationSignal = createCancellationSignal()
        // Suspends while Room runs the callable outside a transaction. A null result or one that
        // is not a Timing makes the cast throw.
        val timing = CoroutinesRoom.execute(
            timingDao.db,
            false,
            cancellationSignal,
            TimingQueryCallable(timingDao, query, 0)
        ) as Timing
        currentSchoolClass.startTime = timing.startTime
        currentSchoolClass.endTime = timing.endTime
        viewModel.schoolClassLiveData.postValue(currentSchoolClass)
        // postValue is asynchronous, so the value logged here may still be the previous class.
        Logger.assertNotNull(scope, "SchoolClassLiveData: ${viewModel.schoolClassLiveData.value}")
    }

}
