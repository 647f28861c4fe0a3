/*
 * Gives fragments a shared way to report results: statuses go to the host activity, and messages
 * become short toasts.
 */
package app.classes

import android.widget.Toast
import androidx.fragment.app.Fragment
import app.util.ResultState
import rs.fensano.timetable.ui.activity.IActivity

open class MessageFragment : Fragment() {
    fun showStatus(status : ResultState) {
        // A host that is not an IActivity drops the status without any notice.
        if (activity is IActivity) {
            (activity as IActivity).showStatus(status)
        }
    }

    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
