/*
 * Saves a batch of timings, rebuilds the school classes for the timetable's active shift, and
 * reports the outcome through a caller-supplied Ref and saveStatus. The timings are written first
 * with TimingBatchCallable. Then ReplaceTimetableFunction runs with only the active shift's
 * timings, and the two returned counts are summed to choose success or failure.
 */
package app.timetable.viewmodel

import androidx.room.CoroutinesRoom
import androidx.room.withTransaction
import app.common.ReplaceTimetableFunction
import app.common.TimingBatchCallable
import app.util.ActionState
import app.util.OnceSupplier
import app.util.ResultState
import kotlin.jvm.internal.Ref
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.Timing

internal class SaveTimingsAction(
    private val viewModel: TimingsViewModel,
    private val timings: List<Timing>,
    private val resultRef: Ref.ObjectRef<ActionState>,
) {
    suspend fun execute() {
        val timetable = viewModel.timetable
        val timingDao = viewModel.timingDao
        var message = ""

        try {
            val timingsUpdatedCount = (CoroutinesRoom.execute(
                timingDao.db,
                true,
                TimingBatchCallable(timingDao, timings, 1)
            ) as Number).toInt()
            // Only timings of the active shift reach the class rebuild: with active shift 2, shift
            // 1 timings are saved but change no classes.
            val classes = timings
                .filter { it.shiftNumber == timetable.activeShiftNumber }
            val dao = viewModel.schoolClassDao
            // This runs in its own transaction after the timing write has finished, so if it fails
            // the saved timings stay in place.
            val schoolClassesUpdatedCount = (dao.db.withTransaction(
                ReplaceTimetableFunction(dao, classes, timetable) as suspend () -> Any?
            ) as Number).toInt()
            // Either count alone can give success: 0 timings plus 3 classes sums to 3, which gives
            // Finished.
            val finalResult = timingsUpdatedCount + schoolClassesUpdatedCount
            resultRef.element = if (finalResult > 0) ActionState.Finished else ActionState.Error
            message = if (finalResult > 0) viewModel.app.getString(R.string.successfully_saved)
            else viewModel.app.getString(R.string.unknown_error)
        } catch (t: Throwable) {
            resultRef.element = ActionState.Error
            message = t.message ?: viewModel.app.getString(R.string.unknown_error)
        } finally {
            // The outcome is reported even when building the error message fails.
            viewModel.saveStatus.postValue(
                OnceSupplier(
                    ResultState(
                        message,
                        resultRef.element
                    )
                )
            )
        }
    }
}
