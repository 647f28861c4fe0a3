/*
 * After every change, copies the title field's text into the user event. The save button is
 * enabled only while the title is non-blank.
 */
package app.drawer

import android.text.Editable
import android.text.TextWatcher
import rs.fensano.timetable.db.entities.UserEvent
import rs.fensano.timetable.ui.activity.AddEventActivity

class TitleTextWatcher(private val userEvent: UserEvent, private val activity: AddEventActivity) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(editable: Editable?) {

        // The title is written before the check, so it updates even when saving ends up disabled.
        userEvent.title = editable.toString()

        if (editable?.isBlank() == true || editable == null) {
            activity.binding.btnSave.isEnabled = false
        } else {
            activity.binding.btnSave.isEnabled = true
        }
    }

}
