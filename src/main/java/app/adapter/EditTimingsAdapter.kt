/*
 * Lists SettingItem rows of two kinds: a String value gives a header row showing the item's title,
 * and any other value gives a timing row drawn by TimingViewHolder, which casts the value to
 * Timing. getItemViewType picks the kind, onCreateViewHolder builds the matching holder and
 * onBindViewHolder casts to it, so all three rely on the same test of viewType 1 against anything
 * else.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.common.ActiveTimetableHolder
import app.drawer.ActionHandler
import app.settings.SettingItem
import app.settings.SettingItemDiffCallback
import app.layout.BreakRowBinding
import rs.fensano.timetable.R

class EditTimingsAdapter(val onClick: ActionHandler) :
    ListAdapter<SettingItem, RecyclerView.ViewHolder>(SettingItemDiffCallback) {

    val timingViewType = 1

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).value) {
            is String -> 0
            else -> timingViewType
        }
    }

    /**
     * The click reports the item's value and the position this bind received to the ActionHandler.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(getItemViewType(position) == timingViewType) {
            (holder as TimingViewHolder).bindTiming(getItem(position))
            holder.bindTiming(getItem(position))
            holder.itemView.setOnClickListener {
                onClick(getItem(position).value, position)
            }
        } else {
            (holder as SimpleHeaderViewHolder).binding.title.text = getItem(position).title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == timingViewType) {
            val binding = BreakRowBinding
                .inflate(LayoutInflater.from(parent.context), parent)
            TimingViewHolder(binding)
        } else {
            // The layout is inflated unattached, and its root must be a LinearLayout, or the cast
            // below throws ClassCastException.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_simple_header, parent, false)
            // A layout without the title view fails here with the view's resource name in the
            // message.
            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.title)
                )
            val binding = ActiveTimetableHolder(5, view as LinearLayout, title)
            SimpleHeaderViewHolder(binding)
        }
    }
}
