package viewmodel

import app.timetable.viewmodel.TimetableViewModel
import app.util.ActionState
import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.R

/**
 * Swaps the active timetable's shift: its classes take the other shift's times
 * (TimeTableDao.updateSchoolDayShifts), and the outcome is posted to the view model's status.
 */
internal class SwapShiftAction(private val viewModel: TimetableViewModel) {

    suspend fun execute() {
        val app = viewModel.app
        val result = try {
            val database = viewModel.database
            // The menu is offered only while a timetable is active and observed, so its value is set.
            // The DAO switches the shift on the timetable itself, unless the other shift has no timings.
            val changed = viewModel.activeTimetable.value?.let {
                val shift = it.activeShiftNumber
                database.timeTableDao().updateSchoolDayShifts(it, database.timingDao(), database.schoolClassDao())
                it.activeShiftNumber != shift
            } ?: false
            if (changed) ResultState(app.getString(R.string.active_shift_changed), ActionState.Finished)
            else ResultState(app.getString(R.string.active_shift_cant_be_changed), ActionState.Error)
        } catch (error: Throwable) {
            ResultState(error.message ?: app.getString(R.string.unknown_error), ActionState.Error)
        }
        viewModel.statusLiveData.postValue(OnceSupplier(result))
    }
}
