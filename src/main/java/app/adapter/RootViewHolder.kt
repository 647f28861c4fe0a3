/*
 * Holds a row binding and uses its root as the item view; its viewType constant is 0.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import rs.fensano.timetable.databinding.RowItemEventsBinding

/**
 * An event row of the timeline.
 */
internal class RootViewHolder(val binding: RowItemEventsBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }
}
