/*
 * Each time the fragment reaches CREATED, attaches two observers tied to its view lifecycle: class
 * data goes to an ObserverLambda, and save status events go to a mode-1 SetupActionHandler.
 */
package app.classes

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.drawer.LiveDataObserverAdapter
import app.ui.ObserverLambda

suspend fun SchoolClassesFragment.repeatOnStartedLambda() {
    repeatOnLifecycle(Lifecycle.State.CREATED) {
        viewModel.classLiveData.observe(
            getViewLifecycleOwner(),
            LiveDataObserverAdapter(6, ObserverLambda(6, this, this@repeatOnStartedLambda)),
        )
        viewModel.status.observe(
            getViewLifecycleOwner(),
            LiveDataObserverAdapter(6, SetupActionHandler(this@repeatOnStartedLambda, 1)),
        )
    }
}
