/*
 * Wraps a BreakRowBinding as a RecyclerView row whose item view is the binding's rootView, cast to
 * FrameLayout.
 */
package app.adapter

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.layout.BreakRowBinding

class FrameViewHolder(internal val binding: BreakRowBinding) :
    RecyclerView.ViewHolder(binding.rootView as FrameLayout) {
    companion object {
        const val viewType = 0
    }
}
