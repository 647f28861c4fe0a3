/*
 * Holds the state of the timetable setup wizard. The init fills each LiveData with defaults (a
 * blank TimeTable, seven days, one shift, step 1 and a localized Next label) and creates the
 * repository, and saveTimetableAndClasses hands this state to SaveTimetableLambda. The many
 * getters return the backing objects themselves, so a screen writing through one name changes what
 * another screen reads through the other. Every default is posted, so a value appears only once
 * the main thread runs the posts.
 */
package app.timetable.viewmodel

import android.app.Application
import android.content.Context
import android.util.SparseArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.backup.BackupRequester
import app.common.TimeTableDao
import app.repository.DaoRepository
import app.settings.Shift
import app.util.ResultState
import rs.fensano.timetable.R
import rs.fensano.timetable.db.TimetableDatabase
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing

class TimetableEditorViewModel(app: Application) : AndroidViewModel(app) {
    // The texts below (day and shift names, Next) in the language chosen in setup, as the screens
    // show it; the application's own resources keep the device's language.
    private val application: Context = BackupRequester.wrapContext(app)
    /**
     * Wraps the timetable DAO; SaveTimetableLambda calls saveTimetable through its dao.
     */
    val repository: DaoRepository<TimeTableDao>
    val isLoading: MutableLiveData<Boolean>
    val loadingState: MutableLiveData<Boolean?>
    /**
     * Receives each save outcome from SaveTimetableLambda; setupState returns this same object.
     */
    val saveResult: MutableLiveData<ResultState?>
    val nextLabel: MutableLiveData<String?>
    val buttonLabel: MutableLiveData<String?>
    /**
     * Starts at 1 and is read by the screens as shiftNumber.
     */
    val currentStep: MutableLiveData<Int?>
    /**
     * Only setLoading posts to it here, and only the value true.
     */
    val completedFlag: MutableLiveData<Boolean?>
    val timetableLiveData: MutableLiveData<TimeTable?>
    val schoolDaysLiveData: MutableLiveData<ArrayList<SchoolDay>?>
    /**
     * Not added to shifts in init; currentShift always returns this object.
     */
    val secondShift: Shift
    /**
     * Starts with the first shift only; shiftsLiveData is given this same list, so changes to it
     * show in both.
     */
    val shifts: ArrayList<Shift>
    val shiftsLiveData: MutableLiveData<ArrayList<Shift>?>
    val shiftLookupLiveData: MutableLiveData<SparseArray<List<Timing>>?>
    val timeRanges: SparseArray<List<Timing>>
    // The number of shifts chosen on the shift info step (1 or 2), and the same number as
    // SetupTimetableActivity receives it through switchMap (TimetableCallback 13).
    val shiftCount = MutableLiveData<Int?>()
    val selectedNumber = MutableLiveData<Int?>()

    // The names the wizard's screens read these by.
    val step: MutableLiveData<Boolean?> get() = loadingState
    val navigateNext: MutableLiveData<Boolean?> get() = completedFlag
    val shiftNumber: MutableLiveData<Int?> get() = currentStep
    val setupState: MutableLiveData<ResultState?> get() = saveResult
    val loading: MutableLiveData<Boolean> get() = isLoading
    val timetable: MutableLiveData<TimeTable?> get() = timetableLiveData
    val timetableData: MutableLiveData<TimeTable?> get() = timetableLiveData
    val schoolDays: MutableLiveData<ArrayList<SchoolDay>?> get() = schoolDaysLiveData
    val shiftsData: MutableLiveData<ArrayList<Shift>?> get() = shiftsLiveData
    val shiftList: ArrayList<Shift> get() = shifts
    val currentShift: Shift get() = secondShift
    val timingsByShift: SparseArray<List<Timing>> get() = timeRanges
    val timings: MutableLiveData<SparseArray<List<Timing>>?> get() = shiftLookupLiveData

    init {
        isLoading = MutableLiveData<Boolean>(false)
        timetableLiveData = MutableLiveData<TimeTable?>()
        saveResult = MutableLiveData<ResultState?>()
        schoolDaysLiveData = MutableLiveData<ArrayList<SchoolDay>?>()
        buttonLabel = MutableLiveData<String?>()
        loadingState = MutableLiveData<Boolean?>()
        nextLabel = MutableLiveData<String?>()
        completedFlag = MutableLiveData<Boolean?>()
        shiftLookupLiveData = MutableLiveData<SparseArray<List<Timing>>?>()
        currentStep = MutableLiveData<Int?>()
        shiftsLiveData = MutableLiveData<ArrayList<Shift>?>()
        shifts = ArrayList(listOf<Shift>(Shift(1, 450, application.getString(R.string.first_shift))))
        secondShift = Shift(2, 780, application.getString(R.string.second_shift))
        timeRanges = SparseArray<List<Timing>>()
        val database = TimetableDatabase.getInstance(application)
        repository = DaoRepository(database.timeTableDao())
        // Until this post runs, timetableLiveData.value is null and getTimetable throws.
        timetableLiveData.postValue(TimeTable())
        loadingState.postValue(false)
        nextLabel.postValue(application.getString(R.string.next))
        currentStep.postValue(1)
        // Day numbers run 1 to 7 in order; Saturday and Sunday start with false, and the other
        // five start with true.
        schoolDaysLiveData.postValue(
            ArrayList(
                listOf(
                    SchoolDay(0L, 0L, application.getString(R.string.monday), 1, true),
                    SchoolDay(0L, 0L, application.getString(R.string.tuesday), 2, true),
                    SchoolDay(0L, 0L, application.getString(R.string.wednesday), 3, true),
                    SchoolDay(0L, 0L, application.getString(R.string.thursday), 4, true),
                    SchoolDay(0L, 0L, application.getString(R.string.friday), 5, true),
                    SchoolDay(0L, 0L, application.getString(R.string.saturday), 6, false),
                    SchoolDay(0L, 0L, application.getString(R.string.sunday), 7, false)
                )
            )
        )
        shiftsLiveData.postValue(shifts)
        // The same timeRanges instance is posted and later passed to saveTimetable, so changes to
        // it show up in both places. SetupTimingsFragment puts each shift's timings into it.
        shiftLookupLiveData.postValue(timeRanges)
    }

    /**
     * Throws NullPointerException while no TimeTable has been posted.
     */
    fun getTimetable(): TimeTable {
        return timetableLiveData.value!!
    }

    /**
     * Posting true also posts true to completedFlag, which is read as navigateNext; posting false
     * leaves that flag as it was.
     */
    fun setLoading(loading: Boolean) {
        loadingState.postValue(loading)
        if (loading) {
            completedFlag.postValue(true)
        }
    }

    /** Saves the timetable, its checked days and each shift's timings, and reports the outcome. */
    suspend fun saveTimetableAndClasses() {
        // Runs in the caller's coroutine; viewModelScope is only handed to the logger when the
        // save fails.
        SaveTimetableLambda(this).save(viewModelScope)
    }
}
