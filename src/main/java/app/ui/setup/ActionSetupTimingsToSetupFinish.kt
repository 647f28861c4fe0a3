/*
 * Navigation action from the timings step to the finish step, carrying the school days array as
 * its only argument.
 */
package app.ui.setup

import android.os.Bundle
import androidx.navigation.NavDirections
import java.util.Arrays
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.SchoolDay

class ActionSetupTimingsToSetupFinish(private val schoolDays: Array<SchoolDay>): NavDirections {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other != null && other is ActionSetupTimingsToSetupFinish) {
            // Compares the arrays element by element, so two actions holding equal days are equal,
            // and hashCode below agrees with this.
            return Arrays.equals(this.schoolDays, other.schoolDays)
        }

        return false
    }

    override fun getActionId(): Int {
            return R.id.action_setupTimingsFragment_to_setupFinishFragment
        }

    override fun getArguments(): Bundle {
            val bundle = Bundle()
            // The receiving destination must read this exact key to get the days back.
            bundle.putParcelableArray("shcoolDays", this.schoolDays)
            return bundle
        }

    override fun hashCode(): Int {
        return Arrays.hashCode(this.schoolDays)
    }

    override fun toString(): String {
        return "ActionSetupTimingsFragmentToSetupFinishFragment(schoolDays=" + Arrays.toString(this.schoolDays) + ")"
    }
}
