package app.adapter

import androidx.recyclerview.widget.DiffUtil
import rs.fensano.timetable.db.entities.SchoolDay

/**
 * Days are told apart by their day of the week (new days have no id yet); a change of the check
 * mark counts as a change of content.
 */
class SchoolDayDiffCallback : DiffUtil.ItemCallback<SchoolDay>() {
    override fun areItemsTheSame(oldItem: SchoolDay, newItem: SchoolDay) = oldItem.dayOfWeek == newItem.dayOfWeek

    override fun areContentsTheSame(oldItem: SchoolDay, newItem: SchoolDay) =
        oldItem == newItem && oldItem.selected == newItem.selected
}
