package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import app.util.TimeFormatter

import app.layout.BreakRowBinding

import rs.fensano.timetable.db.entities.Timing

/**
 * Shows each timing as "start - end"; the Timing companion serves as the diff callback. Clicks
 * report the item, its position and the clicked view.
 */
class TimingsAdapter(timings: ArrayList<Timing>, private val onClick: (Timing, Int, View) -> Unit): ListAdapter<Timing, TimingHolder>(Timing) {

    init {
        submitList(timings)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): TimingHolder {
        val binding = BreakRowBinding.inflate(LayoutInflater.from(parent.context), parent)
        return TimingHolder(binding)
    }

    override fun onBindViewHolder(holder: TimingHolder, position: Int) {
        val timing = getItem(position)
        holder.binding.apply {
            val startTime = TimeFormatter.format(timing.startTime)
            val endTime = TimeFormatter.format(timing.endTime)
            text.text = String.format("%s - %s", startTime, endTime)

            frame.setOnClickListener { onClick(getItem(position), position, it) }
        }
    }
}
