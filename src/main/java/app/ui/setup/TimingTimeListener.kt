/*
 * Stores a picked time as the end time, in minutes since midnight, of the timing at one adapter
 * position. It then redraws every visible row of the list.
 */
package app.ui.setup

import android.widget.TimePicker
import app.adapter.TimingsAdapter
import rs.fensano.timetable.db.entities.Timing

internal class TimingTimeListener(
    private val adapter: TimingsAdapter,
    private val position: Int,
) : Function3<TimePicker, Int, Int, Unit> {

    override fun invoke(timePicker: TimePicker, hour: Int, minute: Int) {
        (adapter.currentList[position] as Timing).endTime = hour * 60 + minute
        adapter.notifyDataSetChanged()
    }
}
