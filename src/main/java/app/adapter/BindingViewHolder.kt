package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.layout.BreakRowBinding

/**
 * viewType 0 is also used by the other holders in this package.
 */
internal class BindingViewHolder(val binding: BreakRowBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }
}
