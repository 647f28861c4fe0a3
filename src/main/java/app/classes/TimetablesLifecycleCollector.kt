/*
 * Hooks the timetables screen to its view model by observing the timetable list and the status
 * LiveData with the fragment's view lifecycle. collect suspends inside repeatOnLifecycle, so it
 * must run in a coroutine, and the block runs while the fragment is at least CREATED.
 */
package app.classes

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.adapter.TimetableAdapter
import app.drawer.LiveDataObserverAdapter
import app.listener.ListenerLambda
import rs.fensano.timetable.ui.fragment.TimetablesFragment

internal class TimetablesLifecycleCollector(
    private val fragment: TimetablesFragment,
    private val adapter: TimetableAdapter
) {

    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            fragment.viewModel.timetables.observe(
                fragment.viewLifecycleOwner,
                LiveDataObserverAdapter(7,ListenerLambda(this,2,fragment,adapter))
            )
            fragment.viewModel.statusLiveData.observe(
                fragment.viewLifecycleOwner,
                LiveDataObserverAdapter(7, TimetablesObserver(fragment,0))
            )
        }
    }

}
