/*
 * Wraps an inflated class-break row binding as a RecyclerView holder, using its root as the item
 * view.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import rs.fensano.timetable.databinding.RowClassBreakBinding

internal class BindingViewHolder(val binding: RowClassBreakBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }
}
