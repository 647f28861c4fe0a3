/*
 * Observes timetable data for the class-count fragment's view lifecycle, sending every emission to
 * ClassCountValueHandler in display mode 0.
 */
package app.ui.setup

import rs.fensano.timetable.ui.fragment.setup.SetupClassCountFragment

internal class ClassCountObserveCollector(
    private val fragment: SetupClassCountFragment
) {
    fun collect() {
        fragment.setupViewModel.timetableData.observe(
            fragment.viewLifecycleOwner,
            ClassCountValueHandler(fragment, 0)::invoke
        )
    }
}
