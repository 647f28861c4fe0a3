/*
 * Forwards a click to the callback with the bound SchoolClass and a 0 or 1 flag chosen by
 * clickType; the clicked view is ignored.
 */
package app.adapter

import android.view.View
import rs.fensano.timetable.db.entities.SchoolClass

internal class SchoolClassClickListener(
    val onClick: (SchoolClass, Int) -> Unit,
    val schoolClass: SchoolClass,
    val clickType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Even click types pass 1, odd ones pass 0
        when (clickType) {
            0 -> onClick(schoolClass, 1)
            1 -> onClick(schoolClass, 0)
            2 -> onClick(schoolClass, 1)
            3 -> onClick(schoolClass, 0)
            4 -> onClick(schoolClass, 1)
            5 -> onClick(schoolClass, 0)
            // Every value past 6, and every negative value, falls to else and passes 0, so an even
            // value such as 8 or -2 also passes 0.
            6 -> onClick(schoolClass, 1)
            else -> onClick(schoolClass, 0)
        }
    }
}
