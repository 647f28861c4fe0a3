/*
 * Handles callbacks for the school classes screen, chosen by mode: mode 0 asks for confirmation
 * before acting on a picked class, and any other mode turns a save status event into a toast.
 */
package app.classes

import app.util.DialogHelper
import app.util.OnceSupplier
import app.util.ResultState
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.SchoolClass

class SetupActionHandler(
    private val fragment: SchoolClassesFragment,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            // A school class was picked: ask for confirmation first
            0 -> {
                val schoolClass = value as SchoolClass
                DialogHelper.showConfirm(
                    fragment.requireContext(),
                    positiveCallback = EventActionRunner(fragment, schoolClass, 1),
                )
            }

            // Save status event: show its message or the default one
            else -> {
                // take() unwraps the event, and a null result shows no toast.
                val saveResult = (value as OnceSupplier<ResultState?>).take()
                if (saveResult != null) {
                    // A null or empty message falls back to the default saved string.
                    fragment.showToast(saveResult.message.takeUnless { it.isNullOrEmpty() } ?: fragment.getString(R.string.successfully_saved))
                }
            }
        }
    }
}
