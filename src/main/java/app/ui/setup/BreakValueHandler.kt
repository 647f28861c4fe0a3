/*
 * Writes picked break values into the timetable held by the setup view model, and refreshes the
 * breaks screen when that timetable changes. Kind 0 acts as the timetable observer. Kinds 1 to 5
 * receive a number from a picker, set one field and post the timetable back, which later reaches
 * the kind 0 observer and refreshes the inputs.
 */
package app.ui.setup

import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.ui.fragment.setup.SetupBreaksFragment

class BreakValueHandler(
    private val fragment: SetupBreaksFragment,
    private val kind: Int
) : (Any?) -> Unit {
    /**
     * Each branch reads the current timetable, edits it in place and posts the same object back.
     * When no timetable is set, null is posted.
     */
    private fun applyValue(newValue: Int) {
        when (kind) {
            1 -> {
                val timetableDataLiveData = fragment.getSetupViewModel().timetableData
                val timetable = timetableDataLiveData.value
                if (timetable != null) {
                    timetable.shortBreakDuration = newValue
                }
                // postValue delivers on the main thread later, so observers see the change only
                // after this call returns.
                timetableDataLiveData.postValue(timetable)
            }
            2 -> {
                val timetableDataLiveData = fragment.getSetupViewModel().timetableData
                val timetable = timetableDataLiveData.value
                if (timetable != null) {
                    timetable.firstLongBreakPosition = newValue
                }
                timetableDataLiveData.postValue(timetable)
            }
            3 -> {
                val timetableDataLiveData = fragment.getSetupViewModel().timetableData
                val timetable = timetableDataLiveData.value
                if (timetable != null) {
                    timetable.firstLongBreakDuration = newValue
                }
                timetableDataLiveData.postValue(timetable)
            }
            4 -> {
                val timetableDataLiveData = fragment.getSetupViewModel().timetableData
                val timetable = timetableDataLiveData.value
                if (timetable != null) {
                    timetable.secondLongBreakPosition = newValue
                }
                timetableDataLiveData.postValue(timetable)
            }
            else -> {
                val timetableDataLiveData = fragment.getSetupViewModel().timetableData
                val timetable = timetableDataLiveData.value
                if (timetable != null) {
                    timetable.secondLongBreakDuration = newValue
                }
                timetableDataLiveData.postValue(timetable)
            }
        }
    }

    override fun invoke(value: Any?) {
        when (kind) {
            // Timetable changed: refresh the inputs and the proceed state
            0 -> {
                val timetable = value as TimeTable
                // The binding must exist, so this branch only works while the fragment's view is
                // alive.
                val binding = fragment.binding!!
                binding.shortBreakInput.setText(timetable.shortBreakDuration.toString())
                binding.firstLongBreakDurationInput.setText(timetable.firstLongBreakDuration.toString())
                binding.firstLongBreakPositionInput.setText(timetable.firstLongBreakPosition.toString())
                binding.secondLongBreakDurationInput.setText(timetable.secondLongBreakDuration.toString())
                binding.secondLongBreakPositionInput.setText(timetable.secondLongBreakPosition.toString())
                // Proceed needs the short break, the first long break duration and the first long
                // break position all above zero, read from the view model rather than from the
                // passed value. For example, short 5, first duration 0 and position 3 give false.
                fragment.setProceedEnabled(
                    fragment.getSetupViewModel().getTimetable().shortBreakDuration > 0 &&
                    fragment.getSetupViewModel().getTimetable().firstLongBreakDuration > 0 &&
                    fragment.getSetupViewModel().getTimetable().firstLongBreakPosition > 0
                )
            }
            else -> {
                // Picker values arrive as a Number and are narrowed to Int.
                applyValue((value as Number).toInt())
            }
        }
    }
}
