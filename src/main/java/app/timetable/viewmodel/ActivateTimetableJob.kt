/*
 * Marks one timetable as the active one and reports the outcome to the list screen. activate()
 * gets the DAO from the view model's repository and writes an ActiveTimetable row inside a Room
 * transaction. It then posts a success or error message to statusLiveData, based on the count the
 * callable returns.
 */
package app.timetable.viewmodel

import androidx.room.CoroutinesRoom
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.ActiveTimetable
import rs.fensano.timetable.db.entities.TimeTable
import app.common.ActiveTimetableCallable
import app.common.TimeTableDao_Impl
import app.util.ActionState
import app.util.OnceSupplier
import app.util.ResultState

class ActivateTimetableJob(
    private val viewModel: TimetableListViewModel,
    private val timetable: TimeTable
) {

    suspend fun activate() {
        // The cast is needed because the generated implementation exposes the database handle that
        // CoroutinesRoom.execute takes.
        val dao = viewModel.repository.dao as TimeTableDao_Impl
        val activeTimetable = ActiveTimetable(1L, timetable.id)
        // Stores the chosen timetable as the single active one inside a transaction
        val updated = CoroutinesRoom.execute(
            dao.database,
            true,
            ActiveTimetableCallable(dao, activeTimetable, 1)
        )
        // A count above zero counts as success; zero or a negative value posts the error message
        // instead.
        if ((updated as Number).toInt() > 0) {
            // postValue lets this suspend function run off the main thread, and observers receive
            // the value on the main thread.
            viewModel.statusLiveData.postValue(
                OnceSupplier(
                    ResultState(
                        viewModel.app.getString(R.string.active_timetable_changed),
                        ActionState.Finished
                    )
                )
            )
        } else {
            viewModel.statusLiveData.postValue(
                OnceSupplier(
                    ResultState(
                        viewModel.app.getString(R.string.error_active_timetable_cant_be_changed),
                        ActionState.Error
                    )
                )
            )
        }
    }
}
