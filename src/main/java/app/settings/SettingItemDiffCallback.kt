/*
 * Tells a list differ when two setting items match and when their shown text is unchanged.
 */
package app.settings

import androidx.recyclerview.widget.DiffUtil

internal object SettingItemDiffCallback : DiffUtil.ItemCallback<SettingItem>() {

    override fun areItemsTheSame(oldItem: SettingItem, newItem: SettingItem): Boolean {
        // Value is part of identity, so a changed value counts as a new item.
        return oldItem.id == newItem.id && oldItem.value == newItem.value && oldItem.title == newItem.title && oldItem.description == newItem.description
    }

    override fun areContentsTheSame(oldItem: SettingItem, newItem: SettingItem): Boolean {
        // Enabled and style are not compared here.
        return oldItem.id == newItem.id && oldItem.title == newItem.title && oldItem.description == newItem.description
    }
}
