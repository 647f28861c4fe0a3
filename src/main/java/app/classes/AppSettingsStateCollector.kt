/*
 * Subscribes the settings screen to the view model's settings LiveData for as long as the fragment
 * view lives, passing the given scope to the handler.
 */
package app.classes

import app.drawer.LiveDataObserverAdapter
import app.ui.ObserverLambda
import kotlinx.coroutines.CoroutineScope
import rs.fensano.timetable.ui.fragment.AppSettingsFragment

class AppSettingsStateCollector(
    private val fragment: AppSettingsFragment
) {

    fun collect(scope: CoroutineScope) {
        fragment.viewModel.settingsLiveData.observe(
            fragment.viewLifecycleOwner,
            LiveDataObserverAdapter(3, ObserverLambda(3,scope,fragment))
        )
    }

}
