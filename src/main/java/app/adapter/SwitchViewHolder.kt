package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.layout.BreakRowBinding

/**
 * Holds a switch setting row; the adapter uses view type 0 for it.
 */
class SwitchViewHolder(internal val binding: BreakRowBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }
}
