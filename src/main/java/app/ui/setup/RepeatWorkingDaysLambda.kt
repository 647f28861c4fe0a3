/*
 * While the working days fragment is at least CREATED, observes the shared view model's school
 * days on the view lifecycle and hands them to an ObserverLambda holding the given adapter.
 */
package app.ui.setup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.adapter.SchoolDayAdapter
import app.drawer.LiveDataObserverAdapter
import app.ui.ObserverLambda
import rs.fensano.timetable.ui.fragment.setup.SetupWorkingDaysFragment

suspend fun SetupWorkingDaysFragment.repeatWorkingDaysLambda(adapter: SchoolDayAdapter) {
    repeatOnLifecycle(Lifecycle.State.CREATED) {
        getSetupViewModel().schoolDays.observe(
            viewLifecycleOwner,
            LiveDataObserverAdapter(15, ObserverLambda(7, adapter, this@repeatWorkingDaysLambda)),
        )
    }
}
