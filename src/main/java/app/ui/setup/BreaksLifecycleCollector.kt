/*
 * Suspends while the breaks fragment lives, running BreaksTimeTableCollector each time its
 * lifecycle reaches CREATED and cancelling that block when it drops below.
 */
package app.ui.setup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import rs.fensano.timetable.ui.fragment.setup.SetupBreaksFragment

internal class BreaksLifecycleCollector(
    private val fragment: SetupBreaksFragment
) {
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            BreaksTimeTableCollector(fragment).collect()
        }
    }
}
