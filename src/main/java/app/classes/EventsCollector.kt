/*
 * Registers the events-screen observers each time the fragment's lifecycle reaches CREATED,
 * suspending until the lifecycle is destroyed.
 */
package app.classes

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.adapter.TimelineAdapter
import rs.fensano.timetable.ui.fragment.EventsFragment

suspend inline fun EventsCollector(fragment: EventsFragment, timelineAdapter: TimelineAdapter) = fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
    EventsObserverCoroutine(fragment, timelineAdapter)
}
