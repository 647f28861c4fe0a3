/*
 * Turns a single-choice dialog result into an updated copy of a setting and hands it to the
 * settings view model. The chosen position gives both the description, looked up in choices, and
 * the stored value. Mode 0 stores the position as is; any other mode stores it one higher.
 */
package app.drawer

import app.common.Logger
import app.settings.SettingItem
import rs.fensano.timetable.ui.activity.TimetableSettingsActivity

class ChoiceCallback(
    private val activity: TimetableSettingsActivity,
    private val settingsOption: SettingItem,
    private val choices: Array<String>,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // A non-Int value throws here, and a position outside choices throws when indexed.
        selectOption(value as Int)
    }

    fun selectOption(position: Int) {

        when (mode) {
            0 -> {
                val viewModel = activity.viewModel
                val newItem = settingsOption.copy().apply {
                    this.description = choices[position]
                    this.value = position
                }
                viewModel.updateSetting(newItem)
            }
            else -> {
                val viewModel = activity.viewModel
                val newItem = settingsOption.copy().apply {
                    this.description = choices[position]
                    this.value = position + 1
                }
                Logger.log(newItem, "dialogSingleChoice() - position: $position, description: ${newItem.description}")
                viewModel.updateSetting(newItem)
            }
        }

    }

}
