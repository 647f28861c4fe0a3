/*
 * Row holder for a settings section header, which SettingsListAdapter creates for view type 2.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.common.RowHeaderBinding

class SectionHeaderViewHolder(internal val binding: RowHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }
}
