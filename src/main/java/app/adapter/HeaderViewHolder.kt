package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.common.ActiveTimetableHolder

/**
 * viewType 0 matches the header type that SettingsAdapter returns for String values.
 */
internal class HeaderViewHolder(val binding: ActiveTimetableHolder) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }
}
