/*
 * Observes the view model's timetable LiveData under the fragment's view lifecycle, so the
 * observer goes away with the view. Updates reach a TimetableCallback.
 */
package app.ui.setup

import app.drawer.LiveDataObserverAdapter
import app.listener.TimetableCallback
import rs.fensano.timetable.ui.fragment.setup.SetupTimetableNameFragment

internal class TimetableNameCollector(
    private val fragment: SetupTimetableNameFragment,
) {
    fun collect() {
        fragment.setupViewModel.timetable.observe(
            fragment.viewLifecycleOwner,
            LiveDataObserverAdapter(13, TimetableCallback(fragment, 9)::invoke),
        )
    }
}
