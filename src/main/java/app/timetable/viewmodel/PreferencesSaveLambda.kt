/*
 * Copies the settings onto the view model's timetable, then passes the shift count and the two
 * minute values from settings 2, 3 and 4 to updateTimings, along with the timing and class DAOs.
 * Status text and state go through the shared Ref holders, so the catch block can overwrite them
 * and the finally block posts whichever pair was set last.
 */
package app.timetable.viewmodel

import app.common.Logger
import app.util.ActionState
import app.util.OnceSupplier
import app.util.ResultState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import rs.fensano.timetable.R

// Saves the edited preferences; the outcome is always posted to saveResult.
internal class PreferencesSaveLambda(
    private val viewModel: PreferencesViewModel,
    private val statusRef: Ref.ObjectRef<String>,
    private val resultRef: Ref.ObjectRef<ActionState>,
) {
    suspend fun save(scope: CoroutineScope) {
        try {
            PreferencesViewModel.applySettingsToTimetable(this.viewModel)
            // A null list or entry, or a value of another type, makes these casts throw, which
            // ends in the catch with Error.
            val shiftCount = this.viewModel.settingsLiveData.value?.get(2)?.value as Int
            val firstShiftMinutes = this.viewModel.settingsLiveData.value?.get(3)?.value as Int
            val secondShiftMinutes = this.viewModel.settingsLiveData.value?.get(4)?.value as Int
            // With one shift, the timetable's active shift is set back to 1, so it cannot stay on
            // 2.
            if (shiftCount == 1) {
                this.viewModel.timetable.activeShiftNumber = 1
            }
            val rowsAffected = this.viewModel.repository.updateTimings(
                this.viewModel.timetable,
                shiftCount,
                firstShiftMinutes,
                secondShiftMinutes,
                this.viewModel.timingDao,
                this.viewModel.schoolClassDao
            )
            // Zero updated rows counts as a failure: the generic error text with the Error state.
            this.statusRef.element = if (rowsAffected > 0) {
                this.viewModel.app.getString(R.string.successfully_saved)
            } else {
                this.viewModel.app.getString(R.string.unknown_error)
            }
            this.resultRef.element = if (rowsAffected > 0) ActionState.Finished else ActionState.Error
        } catch (error: Throwable) {
            // Only the first stack frame is logged.
            Logger.logError(scope, "Error: " + error.message + "\nStack trace: " + error.stackTrace[0])
            this.statusRef.element = error.message ?: this.viewModel.app.getString(R.string.unknown_error)
            this.resultRef.element = ActionState.Error
        } finally {
            this.viewModel.saveResult.postValue(
                OnceSupplier<ResultState?>(ResultState(this.statusRef.element, this.resultRef.element))
            )
        }
    }
}
