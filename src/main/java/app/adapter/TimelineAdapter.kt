/*
 * Lists a timeline that mixes Date headers with UserEvent rows, read from the public items list.
 * The adapter issues no change notifications itself, so code that replaces or edits items must
 * notify it. Events get view type 1 and every other element gets type 0, which onBindViewHolder
 * binds as a Date header.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.TimeFormatter
import rs.fensano.timetable.R
import app.common.RowHeaderBinding
import rs.fensano.timetable.databinding.RowItemEventsBinding
import rs.fensano.timetable.db.entities.UserEvent
import java.util.ArrayList
import java.util.Date

class TimelineAdapter(
    private val onClick: (UserEvent) -> Unit,
    private val onLongClick: (UserEvent) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val eventViewType: Int = 1

    var items: ArrayList<Any?>? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that is not a UserEvent, null included, gets header type 0 and is cast to Date
        // at bind, so items may hold only UserEvent and Date values.
        return if (items?.get(position) is UserEvent) {
            eventViewType
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            eventViewType -> {
                val eventHolder = holder as RootViewHolder
                val event = items?.get(position) as UserEvent
                val binding = eventHolder.binding
                binding.tvTitle.text = event.title
                binding.tvSubtitle.text = event.description
                binding.tvColorIndicator.setSolidColor(event.color)
                if (event.allDay) {
                    binding.tvStartTime.text = eventHolder.itemView.context.getString(R.string.all_day)
                    binding.tvEndTime.visibility = View.GONE
                } else {
                    binding.tvStartTime.text = TimeFormatter.formatMinutes(event.startTime)
                    binding.tvEndTime.text = TimeFormatter.formatMinutes(event.endTime)
                    // The end time is made visible again because a reused holder may come from an
                    // all-day row that hid it.
                    binding.tvEndTime.visibility = View.VISIBLE
                }
                binding.root.setOnClickListener { onClick(event) }
                binding.root.setOnLongClickListener {
                    onLongClick(event)
                    true
                }
            }

            else -> {
                val dateHolder = holder as DateViewHolder
                // Date.equals compares exact milliseconds, so a header reads Today only when its
                // date is the same instant as the holder's calendar time; otherwise the holder's
                // dateFormat formats it.
                val date = items?.get(position) as Date
                (dateHolder.binding.content as TextView).text =
                    if (date == dateHolder.calendar.time) "Today" else dateHolder.dateFormat.format(date)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Type 0 inflates the header row; any other type gets the event row.
            0 -> DateViewHolder(
                RowHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            else -> RootViewHolder(
                RowItemEventsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}
