package com.google.android.material.chip

import android.widget.CompoundButton
import rs.fensano.timetable.ui.activity.AddClassActivity
import rs.fensano.timetable.ui.fragment.setup.SetupClassCountFragment

/**
 * Shared check listener; [mode] selects the behaviour and [target] is the screen. Mode 1: the break
 * box of AddClassActivity makes the edited class a break (type 0) or a class (type 1). Mode 2: the
 * pre-class switch of SetupClassCountFragment sets the timetable's havePreClass.
 */
class a_2(private val target: Any, private val mode: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (mode) {
            1 -> (target as AddClassActivity).viewModel.schoolClassLiveData.value?.itemType = if (isChecked) 0 else 1
            else -> (target as SetupClassCountFragment).setupViewModel.timetableData.value?.havePreClass = isChecked
        }
    }
}
