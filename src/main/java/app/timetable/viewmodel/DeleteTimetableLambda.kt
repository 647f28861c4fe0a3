/*
 * Runs up to two Room transactions in order. For a selected timetable, it first writes an
 * ActiveTimetable with id 1 pointing at another listed timetable. It then runs TimeTableCallable
 * on the timetable, and the returned row count picks both the message and the state posted to
 * statusLiveData.
 */
package app.timetable.viewmodel

import androidx.room.CoroutinesRoom
import app.common.ActiveTimetableCallable
import app.common.TimeTableCallable
import app.common.TimeTableDao_Impl
import app.util.ActionState
import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.ActiveTimetable
import rs.fensano.timetable.db.entities.TimeTable

// Deletes a timetable; a selected one first hands the active mark to another timetable.
internal class DeleteTimetableLambda(
    private val timetable: TimeTable,
    private val viewModel: TimetableListViewModel
) {
    suspend fun delete() {
        if (timetable.selected) {
            // Only the list already loaded is searched; when it is null or holds only this
            // timetable, no mark is moved and the delete still goes ahead.
            val otherTimetable = viewModel.timetables.value?.firstOrNull { it.id != timetable.id }
            if (otherTimetable != null) {
                val activeDao = viewModel.repository.dao as TimeTableDao_Impl
                CoroutinesRoom.execute(
                    activeDao.db,
                    true,
                    ActiveTimetableCallable(activeDao, ActiveTimetable(1L, otherTimetable.id), 0)
                )
            }
        }
        val timetableDao = viewModel.repository.dao as TimeTableDao_Impl
        val rowsAffected = CoroutinesRoom.execute(
            timetableDao.db,
            true,
            TimeTableCallable(timetableDao, timetable, 0)
        ) as Number
        // A count of 0 gives can_not_delete with Error; a count of 1 or more gives
        // deleted_successfully with Finished.
        val statusMessage = if (rowsAffected.toInt() > 0) {
            viewModel.app.getString(R.string.deleted_successfully)
        } else {
            viewModel.app.getString(R.string.can_not_delete)
        }
        viewModel.statusLiveData.postValue(
            OnceSupplier(
                ResultState(
                    statusMessage,
                    if (rowsAffected.toInt() > 0) ActionState.Finished else ActionState.Error
                )
            )
        )
    }
}
