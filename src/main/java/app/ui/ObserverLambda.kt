/*
 * Provides one function object that serves as a callback for several screens, with kind choosing
 * the behaviour and target and owner holding what each branch casts them to. invoke(Any?) routes
 * list kinds to invoke(List) and everything else to onItemSelected with an Int index. Index kinds
 * set the backup interval (2), recolour a school class (5) or call a lambda and dismiss its
 * dialog. List kinds fill the settings list (3), the events timeline with date headers (4), the
 * day's classes with a highlighted next or running class (6), or the working-days picker (7).
 */
package app.ui

import app.adapter.SchoolDayAdapter
import app.adapter.TimelineAdapter
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import app.classes.SchoolClassesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.SchoolDay
import rs.fensano.timetable.db.entities.UserEvent
import rs.fensano.timetable.sync.BackupWorker
import rs.fensano.timetable.ui.fragment.AppSettingsFragment
import rs.fensano.timetable.ui.fragment.EventsFragment
import rs.fensano.timetable.ui.fragment.setup.SetupWorkingDaysFragment
import app.common.Logger
import app.util.TimeFormatter
import app.timetable.viewmodel.SaveClassAction
import java.util.Calendar
import java.util.Date

/**
 * Shared callback; [kind] selects which handler body runs for [target] and [owner].
 */
class ObserverLambda(
    val kind: Int,
    val target: Any?,
    val owner: Any?
) : (Any?) -> Unit {

    fun onItemSelected(index: Int) {
        when (kind) {
            2 -> {
                // target holds the hour choices and index is the picked position; for example,
                // index 1 in [0, 6, 12] stores 6.
                val hours = (target as IntArray)[index]
                val viewModel = (owner as AppSettingsFragment).viewModel
                val interval = hours.toLong()
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                viewModel.prefs.edit().putLong("SYNC_HOURS_INTERVAL", interval).apply()
                viewModel.createSettingsList()
                val backupWorker = BackupWorker.Companion
                val app = viewModel.app
                // A positive interval schedules backups.
                if (interval > 0L) {
                    backupWorker.schedule(app)
                } else {
                    // Zero interval turns periodic backups off
                    Logger.log(backupWorker, "cancelScheduledWork()")
                    WorkManager.getInstance(app)
                        .cancelUniqueWork("rs.fensano.timetable.periodicBackupWorkRequest")
                }
            }
            5 -> {
                val schoolClass = (target as SchoolClass).copy()
                // The colour field is set to the picked index itself, not to a resolved colour
                // value.
                schoolClass.color = index
                val viewModel = (owner as SchoolClassesFragment).viewModel
                // Launched in viewModelScope on the IO dispatcher, so the save runs off the main
                // thread and is cancelled when the view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    SaveClassAction(viewModel, schoolClass).execute()
                }
            }
            else -> {
                // Any kind not handled above lands here; target receives the index before the
                // AlertDialog in owner is dismissed.
                @Suppress("UNCHECKED_CAST")
                (target as (Int) -> Any?).invoke(index)
                (owner as AlertDialog).dismiss()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun invoke(list: List<*>?) {
        when (kind) {
            3 -> {
                Logger.log(target, "optionsLiveData.observe() - " + list)
                val appSettingsFragment = owner as AppSettingsFragment
                appSettingsFragment.adapter.submitList(list as List<Nothing>?)
                // notifyDataSetChanged redraws every row, even when submitList skips an update
                // because it was given the same list instance.
                appSettingsFragment.adapter.notifyDataSetChanged()
            }
            4 -> {
                val fragment = target as EventsFragment
                fragment.binding!!.emptyView.root.visibility =
                    if (list == null || list.isEmpty()) View.VISIBLE else View.GONE
                fragment.binding!!.emptyView.text.setText(R.string.no_upcoming_events_create_new_events_on_button)
                val timelineAdapter = owner as TimelineAdapter
                // Each new date is inserted as a header before its events
                val items = ArrayList<Any?>()
                var date: Date? = null
                // Comparing each event's date with the previous one groups only consecutive
                // events. For example, events dated A, A, B give [A, e1, e2, B, e3].
                for (event in list!! as List<UserEvent>) {
                    val group = ArrayList<Any?>()
                    if (event.date == date) {
                        group.add(event)
                    } else {
                        date = event.date
                        group.add(date)
                        group.add(event)
                    }
                    items.addAll(group)
                }
                // The items list mixes Date headers and UserEvent rows, so the adapter has to tell
                // the two types apart.
                timelineAdapter.items = items
                timelineAdapter.notifyDataSetChanged()
            }
            6 -> {
                Logger.log(target, "onDailySchoolClassesLiveData.observe() - " + list)
                val fragment = owner as SchoolClassesFragment
                fragment.binding!!.emptyView.root.visibility =
                    if (list == null || list.isEmpty()) View.VISIBLE else View.GONE
                fragment.binding!!.emptyView.text.setText(R.string.there_is_no_classes_for_current_day_yet)
                Logger.log(fragment, "updateData()")
                if (list == null) {
                    fragment.adapter.submitList(null)
                } else {
                    // On the current day, mark the first class that is running or starts within an hour
                    val calendar = Calendar.getInstance()
                    // Milliseconds since midnight; at 09:30:00.000 this gives 9·3,600,000 +
                    // 30·60,000 = 34,200,000.
                    val timeInMillis = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000L +
                            calendar[Calendar.MINUTE] * 60 * 1000L + calendar[Calendar.SECOND] * 1000L +
                            calendar[Calendar.MILLISECOND]
                    var markedAsPrimary = false
                    for (schoolClass in list as List<SchoolClass>) {
                        // Every class is reset to -1 on each emission, so a mark from an earlier
                        // pass does not carry over.
                        schoolClass.remainingMillis = -1L
                        // A class qualifies only on the current day, only if it ends after now and
                        // starts less than an hour from now, and only if no earlier class in the
                        // list was marked. With now at 34,200,000 and a start value of 36,000,000,
                        // the gap is 1,800,000, so it qualifies.
                        if ((fragment.currentDayIndex == fragment.dayOfWeek) &&
                            (TimeFormatter.minutesToMillis(schoolClass.startTime) - timeInMillis) < 60 * 60 * 1000L &&
                            !markedAsPrimary && TimeFormatter.minutesToMillis(schoolClass.endTime) > timeInMillis
                        ) {
                            // A start still in the future means the class is upcoming:
                            // remainingMillis counts down to its start and the primary colour is
                            // used.
                            if (TimeFormatter.minutesToMillis(schoolClass.startTime) > timeInMillis) {
                                schoolClass.remainingMillis =
                                    TimeFormatter.minutesToMillis(schoolClass.startTime) - timeInMillis
                                schoolClass.indicatorColor = ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.colorPrimary
                                )
                            } else {
                                // The class is already running: remainingMillis counts down to its
                                // end and the accent colour is used.
                                schoolClass.remainingMillis =
                                    TimeFormatter.minutesToMillis(schoolClass.endTime) - timeInMillis
                                schoolClass.indicatorColor = ContextCompat.getColor(
                                    fragment.requireContext(),
                                    R.color.colorAccent
                                )
                            }
                            markedAsPrimary = true
                        }
                    }
                    fragment.adapter.submitList(list as List<Nothing>?)
                }
            }
            else -> {
                (target as SchoolDayAdapter).submitList(list as List<SchoolDay>?)
                (owner as SetupWorkingDaysFragment).setProceedEnabled(
                    (list!! as List<SchoolDay>).count { it.selected } > 0
                )
            }
        }
    }

    /**
     * Entry point for every kind. Kinds 3, 4, 6 and 7 expect a list or null, and every other kind
     * expects a Number index.
     */
    override fun invoke(value: Any?) {
        // A kind without its own branch falls through to onItemSelected, whose else branch expects
        // target to be an (Int) -> Any? and owner to be an AlertDialog.
        when (kind) {
            2 -> onItemSelected((value as Number).toInt())
            3 -> invoke(value as List<*>?)
            4 -> invoke(value as List<*>?)
            5 -> onItemSelected((value as Number).toInt())
            6 -> invoke(value as List<*>?)
            7 -> invoke(value as List<*>?)
            else -> onItemSelected((value as Number).toInt())
        }
    }
}
