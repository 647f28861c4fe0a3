/*
 * Applies an edit-text or number-picker dialog result to a copy of a setting and passes that copy
 * to the view model's updateSetting. Mode 0 expects a String and any other mode an Int. Both modes
 * log the result and use it as the value, with its text as the description.
 */
package app.drawer

import app.common.Logger
import app.settings.SettingItem
import rs.fensano.timetable.ui.activity.TimetableSettingsActivity

class SettingsValueCallback(
    private val activity: TimetableSettingsActivity,
    private val settingsOption: SettingItem,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {

        when (mode) {
            0 -> {
                // A result of the wrong type for the mode throws ClassCastException here.
                val value = result as String
                Logger.log(activity, "dialogEditText() - value: $value")
                val viewModel = activity.viewModel
                val newItem = settingsOption.copy().apply {
                    description = value
                    this.value = value
                }
                viewModel.updateSetting(newItem)
            }
            else -> {
                val value = result as Int
                Logger.log(activity, "dialogNumberPicker() - value: $value")
                val viewModel = activity.viewModel
                val newItem = settingsOption.copy().apply {
                    this.value = value
                    description = value.toString()
                }
                viewModel.updateSetting(newItem)
            }
        }

    }

}
