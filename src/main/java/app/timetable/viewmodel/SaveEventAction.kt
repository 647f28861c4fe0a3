/*
 * Writes one user event in a Room transaction and reports the outcome on
 * EventsViewModel.saveStatus. The try block decides the state and message from the returned id.
 * The catch block turns any exception into Error, and finally posts whatever state and message
 * were reached.
 */
package app.timetable.viewmodel

import androidx.room.CoroutinesRoom
import app.common.UserEventWriteCallable
import app.util.ActionState
import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.UserEvent

internal class SaveEventAction(
    private val viewModel: EventsViewModel,
    private val event: UserEvent,
) {
    suspend fun execute() {
        // Progress and the empty message are placeholders, and both the try and catch paths
        // overwrite them before finally posts.
        var state = ActionState.Progress
        var message = ""
        try {
            val dao = viewModel.eventDao
            val eventId = (CoroutinesRoom.execute(
                dao.db,
                true,
                UserEventWriteCallable(dao, event, 0)
            ) as Number).toLong()
            // The id decides the outcome: 42 gives Finished with successfully_saved, while 0 or -1
            // gives Error with unknown_error.
            val saved = eventId > 0
            state = if (saved) ActionState.Finished else ActionState.Error
            message = if (saved) viewModel.app.getString(R.string.successfully_saved)
            else viewModel.app.getString(R.string.unknown_error)
        } catch (t: Throwable) {
            state = ActionState.Error
            message = t.message ?: viewModel.app.getString(R.string.unknown_error)
        } finally {
            // The outcome is reported even when building the error message fails.
            viewModel.saveStatus.postValue(
                OnceSupplier(
                    ResultState(
                        message,
                        state
                    )
                )
            )
        }
    }
}
