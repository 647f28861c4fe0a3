package app.timetable.viewmodel

import app.settings.SettingItem
import app.util.TimeFormatter
import rs.fensano.timetable.R

/**
 * Loads the timetable's settings into the list, each item's id being its position: 0 name, 1 type,
 * 2 shift count, 3-4 the shifts' starts (4 enabled only with two shifts), 5 the pre-class switch,
 * 6 class count, 7 class length, 8 short break, 9-10 the first and 11-12 the second long break's
 * position and length (12 enabled only when 11 is set). There are two shifts when timings of shift
 * 2 are stored; a shift starts at its first timing, or at the wizard's default (7:30, 13:00).
 */
internal class PreferencesLoadLambda(private val viewModel: PreferencesViewModel) {
    suspend fun load() {
        val timetable = viewModel.timetable
        val app = viewModel.app
        val firstShift = viewModel.timingDao.getTimingsForShift(timetable.id, 1)
        val secondShift = viewModel.timingDao.getTimingsForShift(timetable.id, 2)
        val shiftCount = if (secondShift.isEmpty()) 1 else 2
        val firstStart = firstShift.firstOrNull()?.startTime ?: 450
        val secondStart = secondShift.firstOrNull()?.startTime ?: 780
        val types = app.resources.getStringArray(R.array.timetable_types)
        val shiftTitles = app.resources.getStringArray(R.array.shifts_titles)

        fun number(id: Int, title: Int, value: Int, enabled: Boolean = true) =
            SettingItem(id, app.getString(title), value.toString(), value, enabled)

        viewModel.settingsList = arrayListOf(
            SettingItem(0, app.getString(R.string.timetable_name), timetable.name, timetable.name ?: ""),
            SettingItem(1, app.getString(R.string.timetable_type), types[timetable.timetableType], timetable.timetableType),
            SettingItem(2, app.getString(R.string.shifts_count), shiftTitles[shiftCount - 1], shiftCount),
            SettingItem(3, app.getString(R.string.first_shift), TimeFormatter.formatMinutes(firstStart), firstStart),
            SettingItem(4, app.getString(R.string.second_shift), TimeFormatter.formatMinutes(secondStart), secondStart, shiftCount == 2),
            SettingItem(5, app.getString(R.string.pre_class), null, timetable.havePreClass, style = 0),
            number(6, R.string.number_of_classes, timetable.numberOfClasses),
            number(7, R.string.class_duration, timetable.classDuration),
            number(8, R.string.short_break_duration, timetable.shortBreakDuration),
            number(9, R.string.first_long_break_position, timetable.firstLongBreakPosition),
            number(10, R.string.first_long_break_duration, timetable.firstLongBreakDuration),
            number(11, R.string.second_long_break_position, timetable.secondLongBreakPosition),
            number(12, R.string.second_long_break_duration, timetable.secondLongBreakDuration, timetable.secondLongBreakPosition != 0)
        )
        viewModel.settingsLiveData.postValue(viewModel.settingsList)
    }
}
