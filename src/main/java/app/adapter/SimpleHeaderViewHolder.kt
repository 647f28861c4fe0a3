package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.common.ActiveTimetableHolder

/**
 * viewType 0 matches the header type that EditTimingsAdapter returns for String values.
 */
internal class SimpleHeaderViewHolder(val binding: ActiveTimetableHolder) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }
}
