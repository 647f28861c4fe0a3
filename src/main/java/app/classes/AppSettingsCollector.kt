/*
 * Runs AppSettingsStateCollector for the fragment each time its lifecycle reaches CREATED,
 * cancelling it when the lifecycle drops below that.
 */
package app.classes

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import rs.fensano.timetable.ui.fragment.AppSettingsFragment

suspend inline fun AppSettingsCollector(fragment: AppSettingsFragment) = fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
    AppSettingsStateCollector(fragment).collect(this)
}
