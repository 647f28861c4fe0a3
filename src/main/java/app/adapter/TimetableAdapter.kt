/*
 * Shows each timetable as a card with its name, its description and a one-line summary of its
 * durations, and sends clicks back through onClick with an action code. onCreateViewHolder
 * resolves five child views by id and builds a TimetableCellBinding from them, throwing if any
 * view is absent. onBindViewHolder fills that binding from the TimeTable and attaches new
 * listeners on every bind. TimeTable itself is the diff callback, and TimetableClickListener turns
 * a click on each view into the code passed to onClick.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings

import app.binding.TimetableCellBinding

import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.TimeTable

internal class TimetableAdapter(private val onClick: (TimeTable, Int) -> Unit,
                                private val onLongClick: (Any) -> Unit) : ListAdapter<TimeTable, TimetableHolder>(TimeTable) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimetableHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_timetable, parent, false)
        // Views are checked in the order btnActivate, btnEditTimings, mtvDescription,
        // mtvLongDescription, mtvTitle. missingId is updated before each lookup, so the thrown
        // message names the first view that is missing.
        var missingId = R.id.btnActivate
        val btnActivate = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnActivate)
        if (btnActivate != null) {
            missingId = R.id.btnEditTimings
            val btnEditTimings = ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.btnEditTimings)
            if (btnEditTimings != null) {
                // The inflated root is cast to MaterialCardView and passed for two of the
                // binding's slots.
                val card = view as MaterialCardView
                missingId = R.id.mtvDescription
                val mtvDescription = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.mtvDescription)
                if (mtvDescription != null) {
                    missingId = R.id.mtvLongDescription
                    val mtvLongDescription = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.mtvLongDescription)
                    if (mtvLongDescription != null) {
                        missingId = R.id.mtvTitle
                        val mtvTitle = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.mtvTitle)
                        if (mtvTitle != null) {
                            val binding = TimetableCellBinding(card, btnActivate, btnEditTimings, card,
                                    mtvDescription, mtvLongDescription, mtvTitle, 3)
                            return TimetableHolder(binding)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: TimetableHolder, position: Int) {
        val timetable = getItem(position)
        val context = holder.itemView.context

        // A timetableType of 1 gives the teacher label, and any other value, including 0, gives
        // the student label.
        val timetableType = context.getString(R.string.timetable_type) + ": " + when (timetable.timetableType) {
            1 -> context.getString(R.string.teacher)
            else -> context.getString(R.string.student)
        }
        val duration = context.getString(R.string.class_duration) + ": " + timetable.classDuration
        val shortBreak = context.getString(R.string.short_break_duration) + ": " + timetable.shortBreakDuration
        val firstLongBreak = context.getString(R.string.first_long_break_duration) + ": " + timetable.firstLongBreakDuration
        // The second long break is appended only when it is nonzero. A value of 0 adds nothing, so
        // the summary ends at the first long break, while 15 adds " - ", its label, then ": 15".
        val secondLongBreak = when (timetable.secondLongBreakDuration) {
            0 -> ""
            else -> " - ${context.getString(R.string.second_long_break_duration)}: ${timetable.secondLongBreakDuration}"
        }

        holder.binding.apply {
            labelView.text = timetable.name
            (markerView as TextView).text = timetable.description
            (courseView as MaterialCardView).isChecked = timetable.isActive

            // topCard is hidden for the active timetable, and its listener forwards code 0 only
            // for inactive ones.
            topCard.visibility = if (timetable.isActive) View.GONE else View.VISIBLE
            (dividerView as TextView).text = String.format("%s - %s - %s - %s%s", timetableType, duration, shortBreak, firstLongBreak, secondLongBreak)

            // Listeners are replaced on each bind so that a recycled holder never acts on an
            // earlier timetable. topCard sends code 0, progressBar sends code 2 and the root sends
            // code 1.
            topCard.setOnClickListener(TimetableClickListener(timetable, onClick))
            progressBar.setOnClickListener(TimetableClickListener(onClick, timetable, 1))
            root.setOnClickListener(TimetableClickListener(onClick, timetable, 2))
            root.setOnLongClickListener(ItemLongClickListener(onLongClick, timetable, 1))
        }
    }
}
