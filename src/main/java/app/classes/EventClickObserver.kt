/*
 * Reacts to emissions and clicks on the events screen for an EventsFragment. The value type set at
 * construction decides whether a value is a one-shot status or an event to edit or delete.
 */
package app.classes

import android.content.Intent
import app.util.DialogHelper
import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.db.entities.UserEvent
import rs.fensano.timetable.ui.activity.AddEventActivity
import rs.fensano.timetable.ui.fragment.EventsFragment

// valueType 0 shows the save status, 1 opens the event for editing, anything else asks to delete it
@Suppress("FunctionName")
class EventClickObserver(private val fragment: EventsFragment, private val valueType: Byte) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when(valueType) {
            // Only a non-null result of take() reaches showStatus; a value that is not an
            // OnceSupplier makes the cast throw.
            0.toByte() ->
                (value as OnceSupplier<ResultState>).take()?.let { state ->
                    fragment.showStatus(state)
                }
            else -> onEventClick(value as UserEvent)
        }
    }

    fun onEventClick(event: UserEvent) {
        when(valueType) {
            1.toByte() -> {
                with(fragment) {
                    // The event goes under the "EVENT" extra, and REQUEST_ADD_EVENT marks the result.
                    startActivityForResult(Intent(requireContext(), AddEventActivity::class.java).apply {
                        event?.let {
                            putExtra("EVENT", it)
                        }
                    }, EventsFragment.REQUEST_ADD_EVENT)
                }
            }
            else -> {
                with(fragment) {
                    // On confirmation, EventActionRunner with type 0 casts this fragment back to
                    // EventsFragment and deletes the event in the background.
                    DialogHelper.showConfirm(requireContext(), positiveCallback = EventActionRunner(fragment, event, 0))
                }
            }
        }
    }
}
