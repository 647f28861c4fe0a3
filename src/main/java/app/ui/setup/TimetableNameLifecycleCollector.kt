/*
 * Calls TimetableNameCollector.collect each time the fragment's lifecycle reaches CREATED, and
 * suspends here until that lifecycle is destroyed.
 */
package app.ui.setup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import rs.fensano.timetable.ui.fragment.setup.SetupTimetableNameFragment

internal class TimetableNameLifecycleCollector(
    private val fragment: SetupTimetableNameFragment,
) {
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            TimetableNameCollector(fragment).collect()
        }
    }
}
