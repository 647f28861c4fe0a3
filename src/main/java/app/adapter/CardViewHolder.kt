package app.adapter

import androidx.recyclerview.widget.RecyclerView
import rs.fensano.timetable.databinding.RowClassBinding

/**
 * A class row; same viewType as ConstraintViewHolder.
 */
internal class CardViewHolder(val binding: RowClassBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }
}
