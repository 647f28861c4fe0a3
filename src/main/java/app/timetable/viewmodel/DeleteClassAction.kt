/*
 * Deletes one school class in a Room transaction and reports the outcome to
 * TimetableDetailViewModel. execute runs SchoolClassTransactionCallable through CoroutinesRoom and
 * reads its result as a count. It then posts a one-shot ResultState on viewModel.status, which
 * getResultState builds from that count.
 */
package app.timetable.viewmodel

import androidx.room.CoroutinesRoom
import app.common.SchoolClassTransactionCallable
import app.util.ActionState
import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.SchoolClass

internal class DeleteClassAction(
    private val viewModel: TimetableDetailViewModel,
    private val schoolClass: SchoolClass,
) {
    suspend fun execute() {
        val dao = viewModel.repository.schoolClassDao
        // The result is cast to Number, so a callable returning anything else throws here and no
        // status is posted.
        val deletedCount = (CoroutinesRoom.execute(
            dao.db,
            true,
            SchoolClassTransactionCallable(dao, schoolClass, 1)
        ) as Number).toInt()
        viewModel.status.postValue(
            OnceSupplier(getResultState(deletedCount))
        )
    }

    private fun getResultState(deletedCount: Int): ResultState {
        // A count of 0 gives can_not_delete with Error, and 1 or more gives deleted_successfully
        // with Finished.
        val deleted = deletedCount > 0

        return ResultState(
            if (deleted) viewModel.app.getString(R.string.deleted_successfully)
            else viewModel.app.getString(R.string.can_not_delete),
            if (deleted) ActionState.Finished else ActionState.Error,
        )
    }
}
