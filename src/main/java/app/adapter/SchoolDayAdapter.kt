/*
 * Shows each SchoolDay as a checkbox row and reports check changes to the onChecked callback
 * through CheckedChangeListener in mode 0. That listener also writes the new state into the day's
 * selected field. onCreateViewHolder inflates row_checkbox and wraps its root and its cbItem
 * checkbox in an ActiveTimetableHolder.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import app.common.ActiveTimetableHolder
import app.listener.OnCheckedCallback
import com.google.android.material.checkbox.MaterialCheckBox
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.SchoolDay

/**
 * RecyclerView adapter listing school days, each shown as a checkbox.
 */
class SchoolDayAdapter(val onChecked: OnCheckedCallback) :
    ListAdapter<SchoolDay, CheckBoxViewHolder>(SchoolDay.DIFF_UTIL) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckBoxViewHolder {
        val rowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_checkbox, parent, false)
        val checkBox = ViewBindings.findChildViewById<MaterialCheckBox>(rowView, R.id.cbItem)
        // If the row layout lacks cbItem, creation fails here with a message naming the missing
        // id.
        if (checkBox == null) {
            val resourceName = rowView.resources.getResourceName(R.id.cbItem)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        return CheckBoxViewHolder(ActiveTimetableHolder(4, rowView as FrameLayout, checkBox))
    }

    /**
     * Runs whenever a row is shown or its day changes, so the label, the checked state and the
     * listener are all reset on each bind.
     */
    override fun onBindViewHolder(holder: CheckBoxViewHolder, position: Int) {
        val schoolDay = getItem(position)
        (holder.binding.content as MaterialCheckBox).text = schoolDay.name
        val onChecked = onChecked
        // The listener of the row's earlier day must not see this day's state
        (holder.binding.content as MaterialCheckBox).setOnCheckedChangeListener(null)
        (holder.binding.content as MaterialCheckBox).isChecked = schoolDay.selected

        (holder.binding.content as MaterialCheckBox).setOnCheckedChangeListener(
            CheckedChangeListener(
                0,
                schoolDay,
                onChecked
            )
        )
    }
}
