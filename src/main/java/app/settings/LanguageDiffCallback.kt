/*
 * Decides list-differ matches for languages using both id and the selected flag.
 */
package app.settings

import androidx.recyclerview.widget.DiffUtil

internal object LanguageDiffCallback : DiffUtil.ItemCallback<Language>() {

    override fun areItemsTheSame(oldItem: Language, newItem: Language): Boolean {
        // Toggling selected makes the row count as a different item, not an updated one.
        return oldItem.id == newItem.id && oldItem.selected == newItem.selected
    }

    override fun areContentsTheSame(oldItem: Language, newItem: Language): Boolean {
        return oldItem.id == newItem.id && oldItem.selected == newItem.selected
    }
}
