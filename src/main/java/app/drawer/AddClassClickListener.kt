/*
 * Handles the three buttons of AddClassActivity, with kind picking the role: 0 saves, 1 cancels
 * and any other value opens timing editing. Save checks the emailButton and googleButton text
 * fields unless the cancelButton check box is checked, then sends the view model's current
 * SchoolClass back and finishes. Editing starts SelectClassTimingActivity with the timetable, the
 * activity's schoolClass and its free numbers, and its result comes back to the activity.
 */
package app.drawer

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import app.common.Logger
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.activity.AddClassActivity
import rs.fensano.timetable.ui.activity.SelectClassTimingActivity

class AddClassClickListener(
    private val activity: AddClassActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                //SAVE
                val activityBinding = activity.binding
                // Empty emailButton text blocks saving only while cancelButton is unchecked. The
                // error icon and the focus lead the user to the field, and the return stops here,
                // before googleButton is checked.
                if ((activityBinding.emailButton as AppCompatAutoCompleteTextView).text.isNullOrEmpty() && !(activityBinding.cancelButton as CheckBox).isChecked) {
                    (activityBinding.emailButton as AppCompatAutoCompleteTextView).setError(
                        activity.getString(R.string.field_is_required),
                        activity.errorDrawable
                    )
                    (activityBinding.emailButton as AppCompatAutoCompleteTextView).requestFocus()
                    return
                } else {
                    (activityBinding.emailButton as AppCompatAutoCompleteTextView).error = null
                }

                // This check uses isNullOrBlank, so text made only of spaces fails here, while the
                // emailButton check above lets it through.
                if ((activityBinding.googleButton as AppCompatAutoCompleteTextView).text.isNullOrBlank() && !(activityBinding.cancelButton as CheckBox).isChecked) {
                    (activityBinding.googleButton as AppCompatAutoCompleteTextView).setError(
                        activity.getString(R.string.field_is_required),
                        activity.errorDrawable
                    )
                    (activityBinding.googleButton as AppCompatAutoCompleteTextView).requestFocus()
                    return
                } else {
                    (activityBinding.googleButton as AppCompatAutoCompleteTextView).error = null
                }

                if ((activityBinding.emailButton as AppCompatAutoCompleteTextView).error == null && (activityBinding.googleButton as AppCompatAutoCompleteTextView).error == null) {
                    val schoolClass = activity.viewModel.schoolClassLiveData.value
                    Logger.log(activity, "schoolClass: ${schoolClass?.title}")
                    val intent = Intent()
                    // Sends the live data value under SCHOOL_CLASS with result code 0.
                    // ClassTextWatcher has already copied the typed title and subtitle into that
                    // value.
                    intent.putExtra("SCHOOL_CLASS", activity.viewModel.schoolClassLiveData.value)
                    activity.setResult(0, intent)
                    activity.finish()
                }
            }
            1 -> {
                //Cancel
                activity.finish()
            }
            else -> {
                //Edit
                val intent = Intent(activity, SelectClassTimingActivity::class.java)
                intent.putExtra(
                    "TIMETABLE",
                    activity.timeTable
                )
                // This sends activity.schoolClass, not the view model's live value that save
                // sends.
                intent.putExtra(
                    "SCHOOL_CLASS",
                    activity.schoolClass
                )
                intent.putExtra(
                    "FREE_NUMBERS",
                    activity.freeNumbers
                )
                // The result comes back to the activity under REQUEST_TIMING.
                activity.startActivityForResult(intent, AddClassActivity.REQUEST_TIMING)
            }
        }
    }
}
