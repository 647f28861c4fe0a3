/*
 * Observes LiveData on the timings screen. Kind 0 turns a list of timings into adapter rows
 * grouped by shift. Any other kind shows a one-time save status and leaves the screen when that
 * status reports Finished.
 */
package app.drawer

import androidx.lifecycle.Observer
import app.common.Logger
import app.settings.SettingItem
import app.util.ActionState
import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.Timing
import rs.fensano.timetable.ui.activity.EditTimingsActivity

class TimingsObserver(val activity: EditTimingsActivity, private val kind: Int) :
    Observer<Any?> {
    override fun onChanged(obj: Any?) {
        when (kind) {
            0 -> {
                obj as List<Timing>
                Logger.log(activity, "timingsLiveData.observe() - $obj")

                val adapter = activity.adapter
                val items = mutableListOf<SettingItem>()

                // Two passes split the timings by shift number, keeping input order; timings in
                // any shift other than 1 or 2 are dropped.
                val shiftOneList = mutableListOf<Timing>()
                for (timing in obj) if (timing.shiftNumber == 1) shiftOneList.add(timing)
                val shiftSecondList = mutableListOf<Timing>()
                for (timing in obj) if (timing.shiftNumber == 2) shiftSecondList.add(timing)

                val titleOne = activity.getString(R.string.first_shift)
                // The first shift header is always added, even when there are no shift-1 timings.
                // Headers are built with 1 and 2 as first argument and timing rows with their
                // orderNumber, so shifts [1, 1, 2] give header 1, two rows, header 2, one row.
                items.add(SettingItem(1, titleOne, null, titleOne))

                shiftOneList.forEach { items.add(SettingItem(it.orderNumber, "", null, it)) }

                if (shiftSecondList.isNotEmpty()) {
                    val titleSecond = activity.getString(R.string.second_shift)
                    items.add(SettingItem(2, titleSecond, null, titleSecond))

                    shiftSecondList.forEach { items.add(SettingItem(it.orderNumber, "", null, it)) }
                }

                adapter.submitList(items)
            }
            else -> {
                val pending = obj as OnceSupplier<ResultState>
                val status = pending.take()
                // Nothing is shown when take() returns null. A finished save leaves the screen.
                if (status != null) {
                    activity.showStatus(status)
                    if (status.state == ActionState.Finished) activity.onBackPressed()
                }
            }
        }
    }

}
