/*
 * Holds the binding for one checkbox row that SchoolDayAdapter creates; the row's root view is
 * cast to FrameLayout.
 */
package app.adapter

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.ActiveTimetableHolder

class CheckBoxViewHolder(internal val binding: ActiveTimetableHolder) :
    RecyclerView.ViewHolder(binding.root as FrameLayout) {
    companion object {
        const val viewType = 0
    }
}
