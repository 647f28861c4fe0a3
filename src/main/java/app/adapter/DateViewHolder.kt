package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.common.RowHeaderBinding
import app.util.TimeFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A date header of the events timeline. calendar holds today at 00:00, the date that reads as
 * "Today"; any other date is written with dateFormat.
 */
internal class DateViewHolder(val binding: RowHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    val calendar: Calendar = Calendar.getInstance().apply { TimeFormatter.resetTime(this) }

    val dateFormat = SimpleDateFormat("EEEE, dd.MM.yyyy.", Locale.getDefault())
}
