/*
 * Lists class timings as rows showing an order number and a time range, and lets the user pick
 * only the free ones. onCreateViewHolder finds the two text views by id and wraps them in a
 * SettingsItemBinding. onBindViewHolder fills them from each Timing, which also serves as the diff
 * callback. It enables the row or greys it out by checking the order number against freeNumbers,
 * and a click on an enabled row passes that Timing to onClicked.
 */
package app.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings

import app.binding.SettingsItemBinding
import app.util.TimeFormatter

import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.Timing

/**
 * Only timings whose orderNumber appears in freeNumbers get a click handler. All other rows are
 * disabled and greyed out.
 */
internal class FreeClassAdapter(private val freeNumbers: ArrayList<Int>,
                                private val onClicked: (Timing) -> Unit) : ListAdapter<Timing, ClassRowHolder>(Timing) {

    override fun onBindViewHolder(holder: ClassRowHolder, position: Int) {
        val timing = getItem(position)
        val numbers = freeNumbers
        val onClick = onClicked

        holder.binding.apply {
            val number = timing.orderNumber
            // Order numbers below 1 are displayed as "P", so 0 shows "P" and 3 shows "3".
            text1View.text = when {
                number < 1 -> "P"
                else -> number.toString()
            }

            val startTime = TimeFormatter.formatMinutes(timing.startTime)
            val endTime = TimeFormatter.formatMinutes(timing.endTime)
            val time = String.format("%s - %s", startTime, endTime)
            text2View.text = time

            if (numbers.contains(timing.orderNumber)) {
                root.setOnClickListener { onClick(timing) }
                // A recycled row may come greyed out from a taken class
                root.isEnabled = true
                text1View.setTextColor(Color.BLACK)
                text2View.setTextColor(Color.BLACK)
                root.setBackgroundColor(Color.TRANSPARENT)
            } else {
                root.isEnabled = false
                text1View.setTextColor(Color.LTGRAY)
                text2View.setTextColor(Color.LTGRAY)
                root.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.gray_light))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassRowHolder {
        val cellForRow = LayoutInflater.from(parent.context).inflate(R.layout.row_class_and_timings, parent, false)
        // missingId is advanced before each lookup, so the exception names the first id that was
        // not found, for example tvTimings when only tvClassNumber exists.
        var missingId = R.id.tvClassNumber
        val tvClassNumber = ViewBindings.findChildViewById<TextView>(cellForRow, R.id.tvClassNumber)
        if (tvClassNumber != null) {
            missingId = R.id.tvTimings
            val tvTimings = ViewBindings.findChildViewById<TextView>(cellForRow, R.id.tvTimings)
            if (tvTimings != null) {
                // The cast assumes that the root of the inflated row is a ConstraintLayout.
                val binding = SettingsItemBinding(cellForRow as ConstraintLayout, tvClassNumber, tvTimings, 0)
                return ClassRowHolder(binding)
            }
        }
        val resourceName = cellForRow.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
