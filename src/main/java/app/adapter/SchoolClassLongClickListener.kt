/*
 * Every branch, including else, hands the same SchoolClass to the callback, so clickType never
 * changes the outcome. let discards the callback's Unit result, and true consumes the long press.
 */
package app.adapter

import android.view.View
import rs.fensano.timetable.db.entities.SchoolClass

internal class SchoolClassLongClickListener(
    val onLongClick: (SchoolClass) -> Unit,
    val schoolClass: SchoolClass,
    val clickType: Int
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        return when (clickType) {
            0 -> onLongClick(schoolClass)
            1 -> onLongClick(schoolClass)
            2 -> onLongClick(schoolClass)
            else -> onLongClick(schoolClass)
        }.let { true }
    }
}
