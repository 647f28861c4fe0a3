/*
 * Row holder for a clickable title-and-description setting, used for SettingsListAdapter's default
 * view type.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.SettingsItemBinding

class SettingRowViewHolder(internal val binding: SettingsItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }
}
