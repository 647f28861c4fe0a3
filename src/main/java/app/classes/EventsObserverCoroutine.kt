/*
 * Observes the events and the save status of the fragment's view model while its view lives; the
 * save status is shown by EventClickObserver type 0.
 */
package app.classes

import app.adapter.TimelineAdapter
import app.ui.ObserverLambda
import rs.fensano.timetable.ui.fragment.EventsFragment

suspend inline fun EventsObserverCoroutine(fragment: EventsFragment, timelineAdapter: TimelineAdapter) {
    with(fragment) {
        viewModel.value.events.observe(viewLifecycleOwner, ObserverLambda(4, fragment, timelineAdapter))
        viewModel.value.saveStatus.observe(viewLifecycleOwner, EventClickObserver(fragment, 0))
    }
}
