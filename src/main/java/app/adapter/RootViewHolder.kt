package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.TimetableCellBinding

/**
 * Same binding as CountdownViewHolder, without a timer.
 */
internal class RootViewHolder(val binding: TimetableCellBinding) : RecyclerView.ViewHolder(binding.cardView) {
    companion object {
        const val viewType = 0
    }
}
