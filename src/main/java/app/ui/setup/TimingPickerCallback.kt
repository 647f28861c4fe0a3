/*
 * After a start time is picked, stores it in minutes on the adapter's item at position, refreshes
 * the list and opens the end time picker.
 */
package app.ui.setup

import android.widget.TimePicker
import app.adapter.TimingsAdapter
import app.util.DialogHelper
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.Timing
import rs.fensano.timetable.ui.fragment.setup.SetupTimingsFragment

class TimingPickerCallback(
    private val position: Int,
    private val adapter: TimingsAdapter,
    private val timing: Timing,
    private val fragment: SetupTimingsFragment,
) : (TimePicker, Int, Int) -> Unit {
    override fun invoke(timePicker: TimePicker, hour: Int, minute: Int) {
        val item = adapter.getCurrentList().get(position) as Timing
        // Hours and minutes become total minutes, so 7 h 30 m gives 450.
        item.startTime = minute + hour * 60
        adapter.notifyDataSetChanged()
        // The end picker starts from timing.endTime split into hours and minutes, so 495 gives 8
        // and 15.
        DialogHelper.showTimePicker(
            fragment.requireContext(),
            timing.endTime / 60,
            timing.endTime % 60,
            R.string.end_time,
            TimingTimeListener(adapter, position),
        )
    }
}
