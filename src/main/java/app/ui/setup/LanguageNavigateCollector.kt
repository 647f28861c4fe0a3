/*
 * Ends the language step by starting SetupTimetableActivity with FIRST_SETUP set to true.
 */
package app.ui.setup

import android.content.Intent
import rs.fensano.timetable.ui.activity.SetupTimetableActivity
import rs.fensano.timetable.ui.fragment.setup.SetupLanguageFragment

internal class LanguageNavigateCollector(
    private val fragment: SetupLanguageFragment
) {
    fun collect() {
        val intent = Intent(fragment.requireContext(), SetupTimetableActivity::class.java).apply {
            putExtra("FIRST_SETUP", true)
        }
        fragment.startActivity(intent)
        // Finishing after the start removes the language screen from the back stack, so back does
        // not return to it.
        fragment.requireActivity().finish()
    }
}
