/*
 * Copies edited text into a model object after each change. Kind 0 sets the title and kind 1 the
 * subtitle of AddClassActivity's current SchoolClass; any other kind sets a UserEvent's
 * description.
 */
package app.drawer

import android.text.Editable
import android.text.TextWatcher
import rs.fensano.timetable.db.entities.UserEvent
import rs.fensano.timetable.ui.activity.AddClassActivity

class ClassTextWatcher(private val target: Any, private val kind: Int) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
                val viewModel = (target as AddClassActivity).viewModel
                // The object is changed in place without setting the live data, so observers are
                // not notified. When the live data holds no value, the edit is dropped.
                viewModel.schoolClassLiveData.value?.title = s.toString()
            }
            1 -> {
                val viewModel = (target as AddClassActivity).viewModel
                viewModel.schoolClassLiveData.value?.subtitle = s.toString()
            }
            else -> {
                (target as UserEvent).description = s.toString()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
