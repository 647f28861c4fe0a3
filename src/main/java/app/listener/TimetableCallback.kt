/*
 * Serves as one callable object for many unrelated handlers, chosen by the integer index fixed at
 * construction, with the captured object in function cast to the type that branch expects.
 * Branches resume a suspended continuation, cancel a token source, return a timing from an
 * activity, update sign-in and setup screens, and build Room LiveData queries for view models.
 * Index 15 chains a timetable list query through switchMap into a new instance with index 16,
 * which marks and reorders the rows. A mismatched index and object fails with ClassCastException
 * at the branch's cast.
 */
package app.listener

import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.room.RoomSQLiteQuery
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.CancellationTokenSource
import app.common.SchoolClassDao
import app.common.SchoolClassQueryCallable
import app.common.TimeTableDao_Impl
import app.common.TimeTableQueryCallable
import app.common.TimingQueryCallable
import app.common.assertNotNull
import kotlinx.coroutines.CancellableContinuation
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.ActiveTimetable
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing
import rs.fensano.timetable.ui.activity.SelectClassTimingActivity
import rs.fensano.timetable.ui.fragment.GoogleDriveFragment
import rs.fensano.timetable.ui.fragment.GoogleDriveLoginFragment
import rs.fensano.timetable.ui.fragment.setup.SetupShiftInfoFragment
import rs.fensano.timetable.ui.fragment.setup.SetupTimetableNameFragment
import rs.fensano.timetable.ui.fragment.setup.SetupTimetableTypeFragment
import app.timetable.viewmodel.ActiveTimetableViewModel
import app.timetable.viewmodel.ShiftSettingsViewModel
import app.timetable.viewmodel.TimetableDetailViewModel
import app.timetable.viewmodel.TimetableEditorViewModel
import app.timetable.viewmodel.TimetableListViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Shared callback; [index] selects the behaviour and [function] holds the captured object.
 */
class TimetableCallback(@JvmField val function: Any?, @JvmField val index: Int): (Any?) -> Any? {
    /**
     * Branches that only act return Unit; branch 1 returns a Throwable or null, and the query
     * branches return LiveData for the caller to observe.
     */
    override fun invoke(input: Any?): Any? = when (index) {
        // The close cause is ignored; resuming with success ends the wait in awaitClose2 whether
        // the channel closed normally or with an error.
        0 -> {
            input as Throwable?
            with(function as CancellableContinuation<Unit>) {
                this.resumeWith(Result.success(Unit))
            }
        }
        1 -> {
            // Keeps the copied exception only if it carries the original message
            val error = input as Throwable
            runCatching {
                val copy = (function as (Throwable) -> Throwable)(error)
                // Example: for an IllegalStateException with message "boom", a copy whose message
                // is "boom" or "java.lang.IllegalStateException: boom" is returned; any other
                // message, or a throw from the copier, yields null.
                if (error.message != copy.message && copy.message != error.toString()) null else copy
            }.getOrNull()
        }
        // Returns Unit; index 3 cancels a CancellationTokenSource.
        2, 3 -> invoke(input as Throwable?)
        4 -> {
            val timing = input as Timing
            with(function as SelectClassTimingActivity) {
                // Result code 0 has the value of Activity.RESULT_CANCELED; the chosen Timing
                // travels in the extra named TIMING, which is also the intent's action.
                setResult(0, Intent("TIMING").apply {
                    putExtra("TIMING", timing)
                })
                finish()
            }
        }
        5 -> {
            // The account is only type-checked and not passed on.
            input as GoogleSignInAccount
            with(function as GoogleDriveFragment){
                this.assertNotNull("Signin successfull")
                updateAccountViews()
                showToast(getString(R.string.you_have_successfully_signed_in))
            }
        }
        6 -> {
            // True shows the wait layout and leaves the main one's space in the layout; false
            // removes the wait layout from the layout entirely.
            if (input as Boolean) {
                with(function as GoogleDriveLoginFragment) {
                    // binding!! throws NullPointerException if the fragment's binding is null, so
                    // this must run while the view exists.
                    binding!!.mainLayout.visibility = View.INVISIBLE
                    binding!!.waitLayout.visibility = View.VISIBLE
                }

            } else {
                with(function as GoogleDriveLoginFragment) {
                    binding!!.mainLayout.visibility = View.VISIBLE
                    binding!!.waitLayout.visibility = View.GONE
                }

            }
        }
        // Index 7 only asserts, 9 fills the name screen and 10 the type screen; applyTimetable
        // makes the choice.
        7, 9, 10 -> {
            input as TimeTable
            applyTimetable(input)
        }

        8 -> {
            input as Int?
            with(function as SetupShiftInfoFragment) {
                // Only shift value 1 hides the terms button; null or any other number shows it,
                // and proceeding is enabled either way.
                val hasShift = input == 1
                binding!!.termsButton.visibility = if (hasShift) View.INVISIBLE else View.VISIBLE
                setProceedEnabled(true)
            }
        }
        11 -> {
            input as Long
            function as TimetableDetailViewModel
            val dao = function.repository.schoolClassDao as SchoolClassDao
            // acquire takes the placeholder count, here one, bound at index 1 because bind indices
            // start at 1.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM school_classes where schoolDayId=? ORDER BY orderNumber", 1)
            query.bindLong(1, input)
            // With inTransaction false, the LiveData reruns SchoolClassQueryCallable whenever the
            // school_classes table is invalidated.
            dao.database.invalidationTracker
                .createLiveData(arrayOf("school_classes"), false, SchoolClassQueryCallable(dao, query, 3))
        }

        12 -> {
            input as TimeTable
            function as ShiftSettingsViewModel
            val timetableId = input.id
            val shiftNumber = input.activeShiftNumber
            val dao = function.repository.dao
            // Timings are fetched for the active shift only; for example id 5 and
            // activeShiftNumber 2 bind 5 and 2 to the two placeholders.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM timings WHERE timetableId=? and shiftNumber=?", 2)
            query.bindLong(1, timetableId)
            query.bindLong(2, shiftNumber.toLong())
            dao.database.invalidationTracker
                .createLiveData(arrayOf("timings"), false, TimingQueryCallable(dao, query, 2))
        }
        13 -> {
            input as Int?
            with(function as TimetableEditorViewModel) {
                // postValue applies the number later on the main thread, so the same LiveData is
                // returned before the new value is visible in it.
                selectedNumber.postValue(input)
                selectedNumber
            }
        }
        14 -> {
            loadTimetables(input as ActiveTimetable?)
        }
        15 -> {
            loadTimetables(input as ActiveTimetable?)
        }
        else -> {
            val items = input as List<TimeTable>
            items.forEach {
                // Every row is rewritten in place: only the row whose id matches activeTimetableId
                // is marked, and with a null ActiveTimetable none is.
                it.selected = (function as ActiveTimetable?)?.activeTimetableId == it.id
            }
            // The active timetable is listed first; the others keep their order by name.
            MutableLiveData<List<TimeTable>>(items.sortedByDescending { it.selected })
        }
    }

    /**
     * Index 0 resumes the continuation, and every other index cancels a CancellationTokenSource.
     */
    fun invoke(cause: Throwable?) {
        when(index) {
            0 -> {
                with(function as CancellableContinuation<Unit>) {
                    this.resumeWith(Result.success(Unit))
                }
            }
            else -> {
                (function as CancellationTokenSource).cancel()
            }
        }
    }

    /**
     * Index 14 observes one timetable by id, passing -1L when there is no active timetable; other
     * indices build the full list reordered by the active one.
     */
    fun loadTimetables(activeTimetable: ActiveTimetable?): LiveData<*> = when (index) {
        14 -> {
            function as ActiveTimetableViewModel
            function.repository.getTimetableLive(activeTimetable?.activeTimetableId ?: -1L)
        }
        else -> {
            function as TimetableListViewModel
            val dao = function.dao as TimeTableDao_Impl
            // No bind arguments; the name order set here is what the stable sort in branch 16
            // keeps within marked and unmarked rows.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM TIME_TABLES ORDER BY name", 0)
            dao.database.invalidationTracker
                .createLiveData(arrayOf("TIME_TABLES"), false, TimeTableQueryCallable(dao, query, 0))
                .switchMap(TimetableCallback(activeTimetable, 16) as (Any?) -> LiveData<Any?>)
        }
    }

    fun applyTimetable(timetable: TimeTable) {
        when(index) {
            // Index 7 expects a CoroutineScope, 9 the name fragment and any other index the type
            // fragment; the is-checks below then act on that type.
            7 -> function as CoroutineScope
            9 -> function as SetupTimetableNameFragment
            else -> function as SetupTimetableTypeFragment
        }.also { function ->
            when(function) {
                is CoroutineScope -> {
                    function.assertNotNull(timetable.toString())
                }
                is SetupTimetableNameFragment -> {
                    (function.binding!!.coordinatorRoot as TextView).setText(timetable.name)
                    function.binding!!.bottomSheet.setText(timetable.description)
                    SetupTimetableNameFragment.updateNextButton(function)
                }
                else -> {
                    // timetableType 0 checks the student button, and any other value checks the
                    // teacher button.
                    function as SetupTimetableTypeFragment
                    (function.binding!!.coordinatorRoot as RadioGroup).check(if(timetable.timetableType == 0) R.id.rbStudent else R.id.rbTeacher)
                }
            }
        }

    }
}
