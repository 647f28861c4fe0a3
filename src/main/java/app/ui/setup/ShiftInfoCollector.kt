package app.ui.setup

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import app.listener.TimetableCallback
import rs.fensano.timetable.ui.fragment.setup.SetupShiftInfoFragment

internal class ShiftInfoCollector(
    private val fragment: SetupShiftInfoFragment
) {
    fun collect() {
        val viewModel = fragment.setupViewModel
        // switchMap swaps sources on each shiftCount change, and only the latest source reaches
        // the observer.
        viewModel.shiftCount
            .switchMap(TimetableCallback(viewModel, 13) as (Int?) -> LiveData<Int?>)
            .observe(
                fragment.viewLifecycleOwner,
                TimetableCallback(fragment, 8)::invoke
            )
    }
}
