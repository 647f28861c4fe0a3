/*
 * Suspends while the finish fragment lives, running FinishObserveCollector each time its lifecycle
 * reaches CREATED and handing it the block's coroutine scope.
 */
package app.ui.setup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import rs.fensano.timetable.ui.fragment.setup.SetupFinishFragment

internal class FinishLifecycleCollector(
    private val fragment: SetupFinishFragment
) {
    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            FinishObserveCollector(fragment).collect(this)
        }
    }
}
