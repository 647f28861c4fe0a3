package app.ui.setup

import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.ui.fragment.setup.SetupBreaksFragment

class BreakValueHandler(
    private val fragment: SetupBreaksFragment,
    private val kind: Int
) : (Any?) -> Unit {
    /**
     * Each kind changes one field of the current timetable in place and then posts it. postValue
     * makes observers see the change later, on the main thread.
     */
    private fun applyValue(newValue: Int) {
        when (kind) {
            1 -> {
                val timetableDataLiveData = fragment.getSetupViewModel().getTimetableData()
                val timetable = timetableDataLiveData.getValue()
                // With no current value, nothing is changed and the null value is posted as is.
                if (timetable != null) {
                    timetable.setShortBreakDuration(newValue)
                }
                timetableDataLiveData.postValue(timetable)
            }
            2 -> {
                val timetableDataLiveData = fragment.getSetupViewModel().getTimetableData()
                val timetable = timetableDataLiveData.getValue()
                if (timetable != null) {
                    timetable.setFirstLongBreakPosition(newValue)
                }
                timetableDataLiveData.postValue(timetable)
            }
            3 -> {
                val timetableDataLiveData = fragment.getSetupViewModel().getTimetableData()
                val timetable = timetableDataLiveData.getValue()
                if (timetable != null) {
                    timetable.setFirstLongBreakDuration(newValue)
                }
                timetableDataLiveData.postValue(timetable)
            }
            4 -> {
                val timetableDataLiveData = fragment.getSetupViewModel().getTimetableData()
                val timetable = timetableDataLiveData.getValue()
                if (timetable != null) {
                    timetable.setSecondLongBreakPosition(newValue)
                }
                timetableDataLiveData.postValue(timetable)
            }
            else -> {
                val timetableDataLiveData = fragment.getSetupViewModel().getTimetableData()
                val timetable = timetableDataLiveData.getValue()
                if (timetable != null) {
                    timetable.setSecondLongBreakDuration(newValue)
                }
                timetableDataLiveData.postValue(timetable)
            }
        }
    }

    /**
     * Kind 0 observes timetable updates and refreshes the inputs. Kinds 1 to 5 receive a picked
     * number from BreakPickerClickListener.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            // Timetable changed: refresh the inputs and the proceed state
            0 -> {
                val timetable = value as TimeTable
                val binding = fragment.getBinding()
                binding.shortBreakInput.setText(timetable.getShortBreakDuration().toString())
                binding.firstLongBreakDurationInput.setText(timetable.getFirstLongBreakDuration().toString())
                binding.firstLongBreakPositionInput.setText(timetable.getFirstLongBreakPosition().toString())
                binding.secondLongBreakDurationInput.setText(timetable.getSecondLongBreakDuration().toString())
                binding.secondLongBreakPositionInput.setText(timetable.getSecondLongBreakPosition().toString())
                // Proceed needs a positive short break, a positive first long break duration and a
                // positive first long break position. The second long break is not checked.
                fragment.setProceedEnabled(
                    fragment.getSetupViewModel().getTimetable().getShortBreakDuration() > 0 &&
                    fragment.getSetupViewModel().getTimetable().getFirstLongBreakDuration() > 0 &&
                    fragment.getSetupViewModel().getTimetable().getFirstLongBreakPosition() > 0
                )
            }
            else -> {
                // Accepting any Number lets the picker deliver whatever numeric type it uses.
                applyValue((value as Number).toInt())
            }
        }
    }
}
