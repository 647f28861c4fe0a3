/*
 * Binds AddClassActivity's view model data to its views, with kind picking the role. Kind 0 fills
 * the emailButton suggestions, 1 fills the googleButton suggestions, and any other value renders a
 * SchoolClass. Each role casts value to the type it expects, so each observer must be attached to
 * live data of that type.
 */
package app.drawer

import android.widget.ArrayAdapter
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.lifecycle.Observer
import com.google.android.material.textview.MaterialTextView
import app.common.Logger
import app.util.TimeFormatter
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.ui.activity.AddClassActivity

class AddClassObserver(
    private val activity: AddClassActivity,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // The distinct titles; the null title of an untitled break is left out.
                val adapter = ArrayAdapter(
                    activity, android.R.layout.simple_dropdown_item_1line,
                    (value as List<String?>).filterNotNull())
                val activityBinding = activity.binding
                (activityBinding.emailButton as AppCompatAutoCompleteTextView).setAdapter(adapter)
            }
            // Works like kind 0, but for the googleButton field; null entries are dropped before
            // the adapter is built.
            1 -> {
                val adapter = ArrayAdapter(
                    activity, android.R.layout.simple_dropdown_item_1line,
                    (value as List<String?>).filterNotNull())
                val activityBinding = activity.binding
                (activityBinding.googleButton as AppCompatAutoCompleteTextView).setAdapter(adapter)
            }
            else -> {
                //What to do when class data change
                val schoolClass = value as SchoolClass?

                schoolClass?.let {
                    Logger.log(activity, schoolClass.toString())
                    val activityBinding = activity.binding
                    // An order number of 3 shows as 3; zero or a negative number shows as P.
                    activityBinding.subtitleView.text =
                        if (schoolClass.orderNumber > 0) "${schoolClass.orderNumber}" else "P"
                    (activityBinding.messageView as MaterialTextView).text = "${
                        TimeFormatter.formatMinutes(
                            schoolClass.startTime
                        )
                    } - ${TimeFormatter.formatMinutes(schoolClass.endTime)}"
                    // The text is replaced only when it differs. The value the user is typing has
                    // already been copied into this object by ClassTextWatcher, so it is not set
                    // over itself, which would move the cursor and fire the watchers again. A null
                    // title never equals the shown text, so the field is set to empty.
                    if ((activityBinding.emailButton as AppCompatAutoCompleteTextView).text.toString() != schoolClass.title) {
                        (activityBinding.emailButton as AppCompatAutoCompleteTextView).setText(schoolClass.title ?: "")
                    }
                    if ((activityBinding.googleButton as AppCompatAutoCompleteTextView).text.toString() != schoolClass.subtitle) {
                        (activityBinding.googleButton as AppCompatAutoCompleteTextView).setText(schoolClass.subtitle ?: "")

                    }

                    (activityBinding.cancelButton as CheckBox).isChecked = schoolClass.itemType == 0

                }

            }
        }
    }
}
