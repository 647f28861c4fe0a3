package app.classes

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.drawer.LiveDataObserverAdapter
import app.listener.TimetableCallback
import rs.fensano.timetable.ui.fragment.GoogleDriveLoginFragment

// Observes the login state while the fragment is at least CREATED.
suspend fun collectLoginState(fragment: GoogleDriveLoginFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
        // Tied to the view lifecycle, so observation ends with the view; the view must exist when
        // this runs.
        fragment.viewModel.loading.observe(fragment.viewLifecycleOwner, LiveDataObserverAdapter(5, TimetableCallback(fragment, 6)::invoke))
    }
}
