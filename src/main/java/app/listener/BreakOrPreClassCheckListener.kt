package app.listener

import android.widget.CompoundButton
import rs.fensano.timetable.ui.activity.AddClassActivity
import rs.fensano.timetable.ui.fragment.setup.SetupClassCountFragment

/**
 * Mode 1: AddClassActivity's break box; a checked box makes the class a break (type 0), an
 * unchecked one a class again (1, or -1 for the pre-class, number 0). Mode 2: the class-count
 * step's pre-class switch sets the timetable's havePreClass. Both change the held value in place.
 */
class BreakOrPreClassCheckListener(private val target: Any, private val mode: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            1 -> (target as AddClassActivity).viewModel.schoolClassLiveData.value?.let {
                it.itemType = if (isChecked) 0 else if (it.orderNumber > 0) 1 else -1
            }
            else -> (target as SetupClassCountFragment).setupViewModel.timetableData.value?.havePreClass = isChecked
        }
    }
}
