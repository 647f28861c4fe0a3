/*
 * Hands the editor's timetable, its days and the shared timeRanges to saveTimetable, and on
 * success writes the returned id back onto the timetable.
 */
package app.timetable.viewmodel

import app.common.Logger
import app.util.ActionState
import app.util.ResultState
import kotlinx.coroutines.CoroutineScope

// Saves the edited timetable with its school days and reports the outcome.
internal class SaveTimetableLambda(private val viewModel: TimetableEditorViewModel) {
    suspend fun save(scope: CoroutineScope) {
        try {
            // A missing value throws here, and the catch posts its message with Error.
            val timetable = this.viewModel.timetableLiveData.value!!
            val schoolDays = this.viewModel.schoolDaysLiveData.value!!
            val timetableId = this.viewModel.repository.dao.saveTimetable(
                timetable,
                schoolDays,
                this.viewModel.timeRanges
            )
            // Only a positive id counts as success; any other value posts no result.
            if (timetableId > 0) {
                this.viewModel.timetableLiveData.value?.id = timetableId
                this.viewModel.saveResult.postValue(
                    ResultState(
                        "Timetable was successfully saved.",
                        ActionState.Finished
                    )
                )
            }
        } catch (error: Throwable) {
            // Errors without a message are reported as Unknown message.
            val message = error.message ?: "Unknown message"
            Logger.logError(scope, message)
            this.viewModel.saveResult.postValue(ResultState(message, ActionState.Error))
        }
    }
}
