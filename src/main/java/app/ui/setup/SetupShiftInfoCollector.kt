/*
 * Restarts a ShiftInfoCollector for this fragment each time its lifecycle reaches CREATED, and
 * suspends until that lifecycle is destroyed.
 */
package app.ui.setup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import rs.fensano.timetable.ui.fragment.setup.SetupShiftInfoFragment

internal class SetupShiftInfoCollector(
    private val fragment: SetupShiftInfoFragment,
) {
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) { ShiftInfoCollector(fragment).collect() }
    }
}
