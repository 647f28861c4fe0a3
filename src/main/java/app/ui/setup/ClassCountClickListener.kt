/*
 * Opens a number picker for one timetable field when clicked. fieldType 0 edits the class count,
 * and any other value edits the class duration. Each picker starts at the view model's current
 * value and passes the picked number to ClassCountValueHandler, whose mode decides which field it
 * writes.
 */
package app.ui.setup

import app.util.DialogHelper
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.fragment.setup.SetupClassCountFragment

internal class ClassCountClickListener(
    private val fragment: SetupClassCountFragment,
    private val fieldType: Int
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View) {
        when (fieldType) {
            0 -> {
                // Mode 1 makes the handler store the picked number as numberOfClasses.
                DialogHelper.showNumberPicker(
                    fragment.requireContext(),
                    fragment.getString(R.string.number_of_classes),
                    5,
                    20,
                    fragment.setupViewModel.getTimetable().numberOfClasses,
                    1,
                    ClassCountValueHandler(fragment, 1)::invoke
                )
            }
            else -> {
                // Mode 2 falls into the handler's else branch, so the picked number is stored as
                // classDuration.
                DialogHelper.showNumberPicker(
                    fragment.requireContext(),
                    fragment.getString(R.string.class_duration),
                    30,
                    90,
                    fragment.setupViewModel.getTimetable().classDuration,
                    5,
                    ClassCountValueHandler(fragment, 2)::invoke
                )
            }
        }
    }
}
