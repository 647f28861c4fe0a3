package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.settings.SettingItem
import app.layout.BreakRowBinding
import rs.fensano.timetable.db.entities.Timing
import app.util.TimeFormatter

/**
 * Root view is binding.rootLayout, not a generic root.
 */
internal class TimingViewHolder(val binding: BreakRowBinding) : RecyclerView.ViewHolder(binding.rootLayout) {

    fun bindTiming(settings: SettingItem) {
        // Throws ClassCastException unless the value is a Timing.
        val value = settings.value as Timing
        // The title reads as start time, a spaced hyphen, then end time.
        binding.title.text = String.format(
            "%s - %s",
            TimeFormatter.formatTime(value.startTime),
            TimeFormatter.formatTime(value.endTime)
        )
    }

    companion object {
        const val viewType = 0
    }
}
