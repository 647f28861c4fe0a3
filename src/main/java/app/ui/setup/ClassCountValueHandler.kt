/*
 * Serves the class-count screen in two roles chosen by fieldType. Mode 0 receives TimeTable
 * emissions and copies them into the text views, the pre-class switch and the proceed button.
 * Other modes receive a picked number, change one field of the current timetable and post it back,
 * which makes the mode 0 observer refresh the screen.
 */
package app.ui.setup

import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.ui.fragment.setup.SetupClassCountFragment

internal class ClassCountValueHandler(
    private val fragment: SetupClassCountFragment,
    private val fieldType: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (fieldType) {
            0 -> {
                val timetable = value as TimeTable
                fragment.binding!!.apply {
                    numberOfClassesText.text = timetable.numberOfClasses.toString()
                    classDurationText.text = timetable.classDuration.toString()
                    preClassSwitch.isChecked = timetable.havePreClass
                }
                // Checks the view model's getTimetable() result rather than the emitted value, and
                // turns proceed on only when both counts are above zero.
                fragment.setProceedEnabled(
                    fragment.setupViewModel.getTimetable().numberOfClasses > 0 &&
                        fragment.setupViewModel.getTimetable().classDuration > 0
                )
            }
            else -> updateTimeTableField((value as Number).toInt())
        }
    }

    // Field type 1 sets the number of classes, any other sets the class duration.
    private fun updateTimeTableField(value: Int) {
        val liveData = fragment.setupViewModel.timetableData
        // Holds the stored reference, so the apply block below changes that same object in place.
        val timetable = liveData.value
        timetable?.apply {
            when (fieldType) {
                1 -> numberOfClasses = value
                else -> classDuration = value
            }
        }
        // Posts even when the value is null; postValue delivers on the main thread later, and the
        // redelivery updates every observer.
        liveData.postValue(timetable)
    }
}
