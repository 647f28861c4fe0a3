/*
 * Tells a list differ whether two changelog entries match.
 */
package app.settings

import androidx.recyclerview.widget.DiffUtil

internal object ChangelogDiffCallback : DiffUtil.ItemCallback<Changelog>() {

    override fun areItemsTheSame(oldItem: Changelog, newItem: Changelog): Boolean {
        // Changelog does not override equals, so this compares references.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Changelog, newItem: Changelog): Boolean {
        return oldItem.version == newItem.version
    }
}
