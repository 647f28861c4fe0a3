/*
 * Inserts or updates one school class in a Room transaction and posts the outcome on
 * TimetableDetailViewModel.status. Success posts a ResultState with only the Finished state, and
 * any failure posts Error.
 */
package app.timetable.viewmodel

import androidx.room.CoroutinesRoom
import app.common.SchoolClassTransactionCallable
import app.util.ActionState
import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.SchoolClass

internal class SaveClassAction(
    private val viewModel: TimetableDetailViewModel,
    private val schoolClass: SchoolClass,
) {
    suspend fun execute() {
        try {
            val dao = viewModel.repository.schoolClassDao
            // The callable's return value is ignored, and success is assumed whenever it returns
            // without throwing.
            CoroutinesRoom.execute(dao.db, true, SchoolClassTransactionCallable(dao, schoolClass, 0))
            viewModel.status.postValue(
                OnceSupplier(ResultState(state = ActionState.Finished))
            )
        } catch (error: Throwable) {
            // Any Throwable becomes Error, carrying its message or, if that is null,
            // unknown_error.
            viewModel.status.postValue(
                OnceSupplier(
                    ResultState(
                        error.message
                            ?: viewModel.app.getString(R.string.unknown_error),
                        ActionState.Error,
                    )
                )
            )
        }
    }
}
