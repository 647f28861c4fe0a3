/*
 * Deletes one user event in a Room transaction and posts a one-shot ResultState on the events view
 * model's saveStatus. A positive count from UserEventWriteCallable means success, and anything
 * else means an unknown error.
 */
package app.timetable.viewmodel

import androidx.room.CoroutinesRoom
import app.common.UserEventWriteCallable
import app.util.ActionState
import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.UserEvent

internal class DeleteEventAction(
    private val viewModel: EventsViewModel,
    private val event: UserEvent,
) {
    suspend fun execute() {
        val dao = viewModel.eventDao
        val deleted = (CoroutinesRoom.execute(
            dao.db,
            true,
            UserEventWriteCallable(dao, event, 1)
        ) as Number).toInt()
        // With no try block, an exception from the callable or the cast goes to the caller and no
        // status is posted.
        viewModel.saveStatus.postValue(
            OnceSupplier(
                ResultState(
                    if (deleted > 0) viewModel.app.getString(R.string.deleted_successfully)
                    else viewModel.app.getString(R.string.unknown_error),
                    if (deleted > 0) ActionState.Finished else ActionState.Error
                )
            )
        )
    }
}
