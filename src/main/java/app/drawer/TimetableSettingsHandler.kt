/*
 * Handles the timetable settings screen. With kind 0 it opens an editor for a clicked SettingItem;
 * any other kind pushes an observed settings list into the screen's adapter. For a click, the
 * item's id picks the editor: a text dialog, a choice list, a time picker, a number picker, or,
 * for id 5, a direct update through the ViewModel. Ids outside 0 to 12 do nothing. Each editor is
 * given a callback that holds the activity and the item.
 */
package app.drawer

import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.common.Logger
import app.settings.SettingItem
import app.util.DialogHelper
import app.util.DismissClickListener
import app.util.TextInputClickListener
import rs.fensano.timetable.R
import rs.fensano.timetable.ui.activity.TimetableSettingsActivity

class TimetableSettingsHandler(val activity: TimetableSettingsActivity, val kind: Int) :
    Function1<Any?, Unit> {

    override fun invoke(item: Any?) {
        when (kind) {
            0 -> {
                item as SettingItem
                when (item.id) {
                    0 -> {
                        val currentValue = item.value.toString()
                        val callback = SettingsValueCallback(activity, item, 0)
                        val title = item.title
                        // single text field with side margins inside a vertical layout
                        val editText = EditText(activity)
                        val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // Margins are in pixels: 20 at the sides and 10 above and below.
                        params.setMargins(20, 10, 20, 10)
                        editText.layoutParams = params
                        editText.setText(currentValue)
                        val layout = LinearLayout(activity)
                        layout.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        layout.orientation = LinearLayout.VERTICAL
                        layout.addView(editText)
                        AlertDialog.Builder(activity).setTitle(title).setView(layout)
                            .setPositiveButton(R.string.ok, TextInputClickListener(editText, callback))
                            .setNegativeButton(R.string.cancel, DismissClickListener(3))
                            .create().show()
                    }
                    1 -> {
                        // The stored value is used directly as the selected index into the
                        // timetable type titles.
                        val titles = activity.resources.getStringArray(R.array.timetable_types)
                        val title = activity.getString(R.string.timetable_type)
                        DialogHelper.showChoice(
                            activity, title, titles,
                            item.value as Int, ChoiceCallback(activity, item, titles, 0)
                        )
                    }
                    2 -> {
                        val titles = activity.resources.getStringArray(R.array.shifts_titles)
                        val title = activity.getString(R.string.shifts_count)
                        // Shift counts start at 1 while list indices start at 0, so a stored 2
                        // preselects the second title.
                        DialogHelper.showChoice(
                            activity, title, titles,
                            (item.value as Int) - 1,
                            ChoiceCallback(activity, item, titles, 1)
                        )
                    }
                    3, 4 -> {
                        val value = item.value as Int
                        // Ids 3 and 4 hold a time in minutes, opened as hour and minute; 750
                        // becomes 12 and 30.
                        DialogHelper.showTimePicker(
                            activity, value / 60, value % 60, null,
                            TimePickerHandler(2, activity, item)
                        )
                    }
                    5 -> {
                        activity.viewModel.updateSetting(item)
                    }
                    in 6..12 -> {
                        // Ids 6 to 12 pick a number within a range. settingType stays 5 for ids 7,
                        // 10 and 12, becomes 1 for the rest, and is passed on to the picker
                        // unchanged.
                        var settingType = 5
                        val maxValue: Int
                        val minValue: Int
                        when (item.id) {
                            6 -> {
                                // Three bounds follow initialTimetable.numberOfClasses. With 7
                                // classes, id 6 ranges from 7 to 20, id 9 from 1 to 6 and id 11
                                // from 0 to 6.
                                minValue = activity.initialTimetable.numberOfClasses
                                maxValue = 20
                                settingType = 1
                            }
                            7 -> {
                                minValue = 30
                                maxValue = 90
                            }
                            8 -> {
                                minValue = 5
                                maxValue = 10
                                settingType = 1
                            }
                            9 -> {
                                minValue = 1
                                maxValue = activity.initialTimetable.numberOfClasses - 1
                                settingType = 1
                            }
                            10, 12 -> {
                                minValue = 0
                                maxValue = 45
                            }
                            11 -> {
                                minValue = 0
                                maxValue = activity.initialTimetable.numberOfClasses - 1
                                settingType = 1
                            }
                            else -> {
                                minValue = 5
                                maxValue = 90
                                settingType = 1
                            }
                        }
                        // The current value must be an Int, or the cast throws before the picker
                        // opens.
                        DialogHelper.showNumberPicker(
                            activity, item.title, minValue, maxValue,
                            item.value as Int, settingType, SettingsValueCallback(activity, item, 1)
                        )
                    }
                }
            }
            else -> {
                // The observed value must be a java.util.ArrayList, or the cast throws.
                val preferenceList = item as java.util.ArrayList<SettingItem>
                Logger.log(activity, "preferenceList.observe() - $preferenceList")

                // After the list is submitted, the whole adapter is told its data changed, so
                // every row is rebound.
                activity.adapter.submitList(preferenceList)
                activity.adapter.notifyDataSetChanged()
            }

        }
    }
}
