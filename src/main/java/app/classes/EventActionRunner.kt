/*
 * Carries out a confirmed delete. The value type picks which fragment's view model and which
 * delete action are used. The work runs on that view model's scope with the IO dispatcher, so it
 * outlives the dialog and stops when the view model is cleared.
 */
package app.classes

import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.timetable.viewmodel.DeleteClassAction
import app.timetable.viewmodel.DeleteEventAction
import app.timetable.viewmodel.DeleteTimetableLambda
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.UserEvent
import rs.fensano.timetable.ui.fragment.EventsFragment
import rs.fensano.timetable.ui.fragment.TimetablesFragment

// Deletes the given event (0), school class (1) or timetable (otherwise) in the background
@Suppress("FunctionName")
class EventActionRunner(private val fragment: MessageFragment, private val value: Parcelable, private val valueType: Byte) : () -> Unit {
    /**
     * Lets the runner be passed wherever a no-argument callback is expected, such as a dialog's
     * positive button.
     */
    override fun invoke() = runAction()

    fun runAction() {
        when(valueType) {
            0.toByte() -> {
                // The fragment and the value must match the type: a mismatch throws
                // ClassCastException here, before anything is launched.
                val viewModel = (fragment as EventsFragment).viewModel.value
                val event = value as UserEvent
                viewModel.viewModelScope.launch(Dispatchers.IO) { DeleteEventAction(viewModel, event).execute() }
            }
            1.toByte() -> {
                val viewModel = (fragment as SchoolClassesFragment).viewModel
                val schoolClass = value as SchoolClass
                viewModel.viewModelScope.launch(Dispatchers.IO) { DeleteClassAction(viewModel, schoolClass).execute() }
            }
            else -> {
                val viewModel = (fragment as TimetablesFragment).viewModel
                val timeTable = value as TimeTable
                viewModel.viewModelScope.launch(Dispatchers.IO) { DeleteTimetableLambda(timeTable, viewModel).delete() }
            }
        }
    }
}
