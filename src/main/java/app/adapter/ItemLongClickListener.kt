/*
 * On a long press, casts the Parcelable payload according to clickType, UserEvent for 0 and
 * TimeTable for any other value, and passes it on. A mismatched payload throws ClassCastException,
 * and returning true consumes the press.
 */
package app.adapter

import android.os.Parcelable
import android.view.View
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.UserEvent

internal class ItemLongClickListener(
    val onLongClick: (Any) -> Unit,
    val payload: Parcelable,
    val clickType: Int
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        when (clickType) {
            0 -> {
                val event = payload as UserEvent
                onLongClick(event)
            }
            else -> {
                val table = payload as TimeTable
                onLongClick(table)
            }
        }
        return true
    }
}
