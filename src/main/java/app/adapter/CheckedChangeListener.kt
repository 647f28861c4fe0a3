package app.adapter

import android.view.View
import android.widget.CompoundButton
import app.listener.OnCheckedCallback
import app.settings.SettingItem
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.db.entities.UserEvent
import rs.fensano.timetable.ui.activity.AddEventActivity

/**
 * mode picks the expected types. 0 is SchoolDay with OnCheckedCallback, 1 is SettingItem with a
 * function, anything else is UserEvent with AddEventActivity. A mismatch throws
 * ClassCastException.
 */
class CheckedChangeListener(
    private val mode: Int,
    private val holderAny: Any,
    private val listenerAny: Any
) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                val holder = holderAny as SchoolDay
                val clickListener = listenerAny as OnCheckedCallback
                // The item is updated before the callback runs, so the callback sees the new
                // state.
                holder.selected = isChecked
                clickListener(button, isChecked, holder)
            }
            1 -> {
                val holder = holderAny as SettingItem
                val clickListener = listenerAny as (SettingItem) -> Unit
                holder.value = isChecked
                clickListener(holder)
            }
            else -> {
                val holder = holderAny as UserEvent
                val clickListener = listenerAny as AddEventActivity
                holder.allDay = isChecked
                // An all-day event hides the end time card and shows it again when unchecked.
                clickListener.binding.mcvEndTime.visibility = if (isChecked) View.GONE else View.VISIBLE
            }
        }
    }
}
