package app.classes

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import rs.fensano.timetable.ui.fragment.WorkDaysFragment

// Runs the work-days observer while the fragment is at least CREATED.
suspend fun collectWorkDays(fragment: WorkDaysFragment) {
    // Suspends the caller until the fragment's lifecycle is destroyed.
    fragment.repeatOnLifecycle(Lifecycle.State.CREATED) { WorkDaysObserverCoroutine(this, fragment) }
}
