/*
 * Observes timetable data for the finish fragment's view lifecycle and forwards each value to a
 * TimetableCallback built with the caller's coroutine scope and mode 7.
 */
package app.ui.setup

import app.listener.TimetableCallback
import kotlinx.coroutines.CoroutineScope
import rs.fensano.timetable.ui.fragment.setup.SetupFinishFragment

internal class FinishObserveCollector(
    private val fragment: SetupFinishFragment
) {
    fun collect(scope: CoroutineScope) {
        fragment.setupViewModel.timetableData.observe(
            fragment.viewLifecycleOwner,
            TimetableCallback(scope, 7)::invoke
        )
    }
}
