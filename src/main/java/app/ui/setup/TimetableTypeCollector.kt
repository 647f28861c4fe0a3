/*
 * Watches the setup timetable LiveData with the fragment's view lifecycle as owner, so the
 * observer is dropped with the view. Changes go to a TimetableCallback.
 */
package app.ui.setup

import app.drawer.LiveDataObserverAdapter
import app.listener.TimetableCallback
import rs.fensano.timetable.ui.fragment.setup.SetupTimetableTypeFragment

internal class TimetableTypeCollector(
    private val fragment: SetupTimetableTypeFragment,
) {
    fun collect() {
        fragment.setupViewModel.timetable.observe(
            fragment.viewLifecycleOwner,
            LiveDataObserverAdapter(14, TimetableCallback(fragment, 10)::invoke),
        )
    }
}
