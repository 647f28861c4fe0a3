package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.MainLayoutBinding

/**
 * Shares MainLayoutBinding and viewType 0 with CardViewHolder.
 */
internal class ConstraintViewHolder(val binding: MainLayoutBinding) : RecyclerView.ViewHolder(binding.contentContainer) {
    companion object {
        const val viewType = 0
    }
}
