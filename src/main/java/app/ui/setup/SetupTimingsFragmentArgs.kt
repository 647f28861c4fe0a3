/*
 * Setup timings navigation arguments read from a Bundle, with missing keys defaulting to shift 1
 * and starting time 450.
 */
package app.ui.setup

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupTimingsFragmentArgs(
    val currentShiftNumber: Int,
    val startingTime: Int
): NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupTimingsFragmentArgs {
            // Sets the class loader on the bundle before any values are read from it.
            bundle.classLoader = SetupTimingsFragmentArgs::class.java.classLoader
            val currentShiftNumber = if (bundle.containsKey("currentShiftNumber")) bundle.getInt("currentShiftNumber") else 1
            val startingTime = if (bundle.containsKey("startingTime")) bundle.getInt("startingTime") else 450
            return SetupTimingsFragmentArgs(currentShiftNumber, startingTime)
        }
    }
}
