/*
 * Hooks every work-days observer to the fragment's view lifecycle, so they are dropped along with
 * the view; the byte picks each observer's role.
 */
package app.classes

import kotlinx.coroutines.CoroutineScope
import rs.fensano.timetable.ui.fragment.WorkDaysFragment

/**
 * Both WorkDaysObserver and WorkDaysStateObserver take 0 for their first branch and any other
 * value for their second.
 */
internal suspend inline fun WorkDaysObserverCoroutine(scope: CoroutineScope, fragment: WorkDaysFragment) {
    with(fragment) {
        (viewModel.activeTimetable).observe(viewLifecycleOwner, WorkDaysObserver(scope, fragment, valueType = (0).toByte()))
        (viewModel.schoolDays).observe(viewLifecycleOwner, SchoolDaysObserver(scope, fragment))
        (viewModel.onPageLiveData).observe(viewLifecycleOwner, WorkDaysObserver(scope, fragment, valueType = (1).toByte()))
        (viewModel.hasActiveTimetable).observe(viewLifecycleOwner, WorkDaysStateObserver(fragment, valueType = (0).toByte()))
        (viewModel.statusLiveData).observe(viewLifecycleOwner, WorkDaysStateObserver(fragment, valueType = (1).toByte()))
    }
}
