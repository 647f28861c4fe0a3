package app.adapter

import androidx.recyclerview.widget.RecyclerView
import rs.fensano.timetable.databinding.RowPreclassBinding

/**
 * The pre-class row; shares viewType 0 with CardViewHolder.
 */
internal class ConstraintViewHolder(val binding: RowPreclassBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }
}
