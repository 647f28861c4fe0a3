package app.listener

import app.ui.setup.TimingPickerCallback
import app.util.DialogHelper
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.Timing
import rs.fensano.timetable.ui.fragment.setup.SetupTimingsFragment
import rs.fensano.timetable.ui.fragment.setup.SetupWorkingDaysFragment

/**
 * Shared row callback; [mode] selects the behaviour and [target] is the screen. Mode 2 gets
 * (Timing, position, View) from a timing row of SetupTimingsFragment; mode 3 gets (CompoundButton,
 * checked, SchoolDay) from a day row of SetupWorkingDaysFragment, after the day was updated.
 */
class OnCheckedCallback(private val target: Any, private val mode: Int) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?, third: Any?) {
        when (mode) {
            2 -> {
                val timing = first as Timing
                val position = (second as Number).toInt()
                val fragment = target as SetupTimingsFragment
                // The start time is picked first; TimingPickerCallback then asks for the end time.
                DialogHelper.showTimePicker(
                    fragment.requireContext(), timing.startTime / 60, timing.startTime % 60,
                    R.string.start_time, TimingPickerCallback(position, fragment.adapter, timing, fragment)
                )
            }
            else -> {
                // Re-posting the days redraws the list and enables Next while one day is checked.
                val schoolDays = (target as SetupWorkingDaysFragment).setupViewModel.schoolDays
                schoolDays.postValue(schoolDays.value)
            }
        }
    }
}
