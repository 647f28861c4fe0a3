package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.MainLayoutBinding

/**
 * Same binding and root as ConstraintViewHolder.
 */
internal class CardViewHolder(val binding: MainLayoutBinding) : RecyclerView.ViewHolder(binding.contentContainer) {
    companion object {
        const val viewType = 0
    }
}
