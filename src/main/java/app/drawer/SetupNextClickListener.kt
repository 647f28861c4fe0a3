package app.drawer

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.activity.MainActivity
import rs.fensano.timetable.ui.activity.SetupTimetableActivity
import app.ui.setup.ActionSetupTimingsToSetupFinish
import app.ui.setup.ShiftInfoTimingsDirections
import app.ui.setup.ShiftSetupTimingsDirections

class SetupNextClickListener(
    private val activity: SetupTimetableActivity,
    private val loginToDriveShown: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Hide soft keyboard
        imm.hideSoftInputFromWindow(
            activity.window.decorView.windowToken,
            0
        )
        //Disable the fab
        (activity.binding.first as ExtendedFloatingActionButton).isEnabled = false
        // This stays null for a destination not listed below. No navigation then happens, and the
        // fab stays disabled by this click.
        var navDirection: NavDirections? = null
        when (activity.navController?.currentDestination?.id) {
            R.id.setupLanguageFragment -> {
                // With loginToDriveShown set, the Google Drive login step is skipped.
                navDirection = if (loginToDriveShown) {
                    ActionOnlyNavDirections(R.id.action_setupLanguageFragment_to_setupTimetableTypeFragment)
                } else {
                    ActionOnlyNavDirections(R.id.action_setupLanguageFragment_to_googleDriveLoginFragment)
                }
            }

            R.id.googleDriveLoginFragment -> {
                navDirection =
                    ActionOnlyNavDirections(R.id.action_googleDriveLoginFragment_to_setupTimetableTypeFragment)
            }

            R.id.setupTimetableTypeFragment -> {
                navDirection =
                    ActionOnlyNavDirections(R.id.action_setupTimetableTypeFragment_to_setupTimetableNameFragment)
            }

            R.id.setupTimetableNameFragment -> {
                navDirection =
                    ActionOnlyNavDirections(R.id.action_setupTimetableNameFragment_to_setupWorkingDaysFragment)
            }

            R.id.setupWorkingDaysFragment -> {
                navDirection =
                    ActionOnlyNavDirections(R.id.action_setupWorkingDaysFragment_to_setupClassCountFragment)
            }
            R.id.setupClassCountFragment -> {
                navDirection = ActionOnlyNavDirections(R.id.action_setupClassCountFragment_to_setupBreaksFragment)
            }

            R.id.setupBreaksFragment -> {
                navDirection =
                    ActionOnlyNavDirections(R.id.action_setupBreaksFragment_to_setupShiftInfoFragment)
            }

            R.id.setupShiftInfoFragment -> {
                // The timings always start with the first shift, also when coming back here.
                val step = 1
                // Shifts are indexed from zero, so step N reads entry N-1. A null list or a null
                // entry gives a start time of 0.
                val startTime = activity.timetableViewModel.shiftsData.value?.get(step - 1)?.startingTime ?: 0
                navDirection = ShiftInfoTimingsDirections(step, startTime)
                // postValue delivers later on the main thread. The posted value is the next shift
                // number: step 1 posts 2.
                activity.timetableViewModel.shiftNumber.postValue(step + 1)
            }
            R.id.setupTimingsFragment -> {
                // Another timings screen follows while nextShiftNumber is not past shiftCount.
                // After that, the finish screen opens. For example, with shiftCount 2,
                // nextShiftNumber 1 and 2 lead to timings and 3 leads to finish.
                if (activity.nextShiftNumber <= activity.shiftCount) {
                    val step = activity.nextShiftNumber
                    val startTime =
                        activity.timetableViewModel.shiftsData.value?.get(step - 1)?.startingTime ?: 0
                    navDirection = ShiftSetupTimingsDirections(step, startTime)
                    activity.timetableViewModel.shiftNumber.postValue(activity.nextShiftNumber + 1)
                } else {
                    // The !! throws if schoolDays has no value yet.
                    val workingDays = activity.timetableViewModel.schoolDays.value!!.toTypedArray()
                    navDirection = ActionSetupTimingsToSetupFinish(workingDays)
                }
            }

            R.id.setupFinishFragment -> {
                val viewModel = activity.timetableViewModel
                // The save is awaited before MainActivity starts or the activity finishes, as
                // finishing clears the view model and cancels its scope.
                viewModel.viewModelScope.launch {
                    withContext(Dispatchers.IO) { viewModel.saveTimetableAndClasses() }
                    if (activity.firstSetup) {
                        activity.startActivity(Intent(activity, MainActivity::class.java))
                        // The wizard leaves the back stack once the main screen opens.
                        activity.finish()
                    } else {
                        val resultIntent = Intent("TIMETABLE")
                        resultIntent.putExtra("TIMETABLE", activity.timetableViewModel.getTimetable())
                        activity.setResult(0, resultIntent)
                        activity.finish()
                    }
                }
            }
        }
        navDirection?.let {
            activity.navController?.navigate(it)
        }
    }

}
