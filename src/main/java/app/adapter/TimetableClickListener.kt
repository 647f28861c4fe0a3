/*
 * Turns a click on one view of a timetable card into a call to onClick, with an action code chosen
 * by the listener's type.
 */
package app.adapter

import android.view.View

import rs.fensano.timetable.db.entities.TimeTable

internal class TimetableClickListener : View.OnClickListener {
    private val onClick: (TimeTable, Int) -> Unit
    private val timetable: TimeTable
    private val type: Int

    constructor(timetable: TimeTable, onClick: (TimeTable, Int) -> Unit) {
        this.timetable = timetable
        this.onClick = onClick
        this.type = 0
    }

    constructor(onClick: (TimeTable, Int) -> Unit, timetable: TimeTable, type: Int) {
        this.onClick = onClick
        this.timetable = timetable
        this.type = type
    }

    /**
     * Type 0 forwards code 0 only for an inactive timetable, type 1 forwards code 2, and any other
     * type forwards code 1.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                if (!timetable.isActive) {
                    onClick.invoke(timetable, 0)
                }
            }
            1 -> onClick.invoke(timetable, 2)
            else -> onClick.invoke(timetable, 1)
        }
    }
}
