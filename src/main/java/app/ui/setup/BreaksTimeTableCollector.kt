/*
 * Subscribes the breaks fragment's view lifecycle to the timetable data, handing every emitted
 * value to BreakValueHandler in mode 0.
 */
package app.ui.setup

import rs.fensano.timetable.ui.fragment.setup.SetupBreaksFragment

internal class BreaksTimeTableCollector(
    private val fragment: SetupBreaksFragment
) {
    fun collect() {
        fragment.setupViewModel.timetableData.observe(
            fragment.viewLifecycleOwner,
            BreakValueHandler(fragment, 0)::invoke
        )
    }
}
