/*
 * Holds the preference editor for one timetable. The init gets the DAOs and starts
 * PreferencesLoadLambda on the IO dispatcher, updateSetting changes one entry and reposts the
 * list, and applySettingsToTimetable copies fixed list positions onto the timetable before a save.
 * Setting ids are also list indices, so the list order is shared with the load and save code.
 */
package app.timetable.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.SchoolClassDao
import app.common.TimeTableDao
import app.common.TimingDao
import app.settings.SettingItem
import app.util.OnceSupplier
import app.util.ResultState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.TimeTable

class PreferencesViewModel(val app: Application, timetable: TimeTable) : AndroidViewModel(app) {
    val timingDao: TimingDao
    val schoolClassDao: SchoolClassDao
    val repository: TimeTableDao
    val timetable: TimeTable
    var settingsList: ArrayList<SettingItem>
    val settingsLiveData: MutableLiveData<ArrayList<SettingItem>>
    val saveResult: MutableLiveData<OnceSupplier<ResultState?>?>

    init {
        this.timetable = timetable
        val database = TimetableDatabase.getInstance(app)
        repository = database.timeTableDao()
        schoolClassDao = database.schoolClassDao()
        timingDao = database.timingDao()
        settingsList = ArrayList()
        settingsLiveData = MutableLiveData<ArrayList<SettingItem>>()
        saveResult = MutableLiveData<OnceSupplier<ResultState?>?>()
        // The load runs after construction returns, so settingsLiveData holds no value until
        // something posts one.
        viewModelScope.launch(Dispatchers.IO) { PreferencesLoadLambda(this@PreferencesViewModel).load() }
    }

    /**
     * Setting 2 enables setting 4 only at value 2, so a value of 1 disables it; setting 11 enables
     * setting 12 at any non-zero value. The item then replaces the entry at its id, and the same
     * list instance is posted.
     */
    fun updateSetting(settings: SettingItem) {
        val id = settings.id
        if (id != 2) {
            if (id == 11) {
                settingsList[12].enabled = settings.value as Int != 0
            }
        } else {
            settingsList[4].enabled = settings.value as Int == 2
        }
        settingsList[settings.id] = settings
        settingsLiveData.postValue(settingsList)
    }

    companion object {
        fun applySettingsToTimetable(viewModel: PreferencesViewModel) {
            // Throws when no list has been posted yet, and PreferencesSaveLambda catches it.
            // Positions 2 to 4 are not copied here because the save reads them itself.
            val settings = viewModel.settingsLiveData.value ?: throw Throwable("Preference list is empty!")
            val timetable = viewModel.timetable
            timetable.name = settings[0].value as String
            timetable.timetableType = settings[1].value as Int
            timetable.havePreClass = settings[5].value as Boolean
            timetable.numberOfClasses = settings[6].value as Int
            timetable.classDuration = settings[7].value as Int
            timetable.shortBreakDuration = settings[8].value as Int
            timetable.firstLongBreakPosition = settings[9].value as Int
            timetable.firstLongBreakDuration = settings[10].value as Int
            timetable.secondLongBreakPosition = settings[11].value as Int
            timetable.secondLongBreakDuration = settings[12].value as Int
        }
    }
}
