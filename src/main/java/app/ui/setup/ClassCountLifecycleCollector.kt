/*
 * Suspends while the class-count fragment lives, re-running ClassCountObserveCollector whenever
 * its lifecycle reaches CREATED and cancelling that block when it drops below.
 */
package app.ui.setup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import rs.fensano.timetable.ui.fragment.setup.SetupClassCountFragment

internal class ClassCountLifecycleCollector(
    private val fragment: SetupClassCountFragment
) {
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            ClassCountObserveCollector(fragment).collect()
        }
    }
}
