/*
 * Dispatches click callbacks from several screens, with kind choosing the screen: 0 for a timing
 * row, 1 for a school class menu, 2 for a timetable menu, and any other value for a language
 * choice. Each branch casts the two untyped arguments and the held activity to the types that
 * screen uses, so a mismatched pairing throws. Position must be a non-null Number even in branches
 * that never read it. Work is then handed to a dialog, a new activity or a coroutine.
 */
package app.drawer

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.ui.ObserverLambda
import app.classes.SchoolClassesFragment
import app.settings.Language
import app.settings.LocaleSwitch
import app.timetable.viewmodel.ActivateTimetableJob
import app.timetable.viewmodel.TimetableListViewModel
import app.util.ColorDialog
import app.util.DialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rs.fensano.timetable.R
import rs.fensano.timetable.db.entities.SchoolClass
import rs.fensano.timetable.db.entities.TimeTable
import rs.fensano.timetable.db.entities.Timing
import rs.fensano.timetable.ui.activity.EditTimingsActivity
import rs.fensano.timetable.ui.activity.TimetableSettingsActivity
import rs.fensano.timetable.ui.fragment.TimetablesFragment
import rs.fensano.timetable.ui.fragment.setup.SetupLanguageFragment

class ActionHandler(val activity: Any, private val kind: Int) :
    Function2<Any?, Any?, Unit> {

    override fun invoke(click: Any?, position: Any?) {
        when (kind) {
            0 -> {
                click as Timing
                (position as Number)
                activity as EditTimingsActivity
                val startTime = click.startTime
                // The start time is held in minutes and split into hour and minute for the picker,
                // so 510 opens at 8 and 30.
                DialogHelper.showTimePicker(
                    activity, startTime / 60, startTime % 60, R.string.start_time,
                    TimePickerHandler(TimePickerHandler.SET_START_TIME, click, activity)
                )
            }
            1 -> {
                click as SchoolClass
                val index = (position as Number).toInt()
                activity as SchoolClassesFragment
                when (index) {
                    0 -> {
                        // The colour dialog is built and shown on the main dispatcher inside a
                        // coroutine, because show takes that coroutine's scope as its argument.
                        GlobalScope.launch(Dispatchers.Main) {
                            ColorDialog(
                                activity.requireContext(), "Color",
                                ObserverLambda(5, click, activity)
                            ).show(this)
                        }
                    }
                    1 -> activity.launchClassEditor(click)
                }
            }
            2 -> {
                click as TimeTable
                val index = (position as Number).toInt()
                activity as TimetablesFragment
                // Menu indices 0, 1 and 2 activate the timetable, open its settings or open its
                // timings; any other index does nothing.
                if (index == 0) {
                    val viewModel: TimetableListViewModel = activity.viewModel
                    // Activation runs on the IO dispatcher in the ViewModel's scope, so it is
                    // cancelled if that ViewModel is cleared first.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        ActivateTimetableJob(viewModel, click).activate()
                    }
                } else if (index == 1) {
                    val intent = Intent(
                        activity.requireContext(),
                        TimetableSettingsActivity::class.java
                    )
                    intent.putExtra("TIMETABLE", click)
                    activity.startActivity(intent)
                } else if (index == 2) {
                    val intent =
                        Intent(activity.requireContext(), EditTimingsActivity::class.java)
                    intent.putExtra("TIMETABLE", click)
                    activity.startActivity(intent)
                }
            }
            else -> {
                click as Language
                (position as Number)
                activity as SetupLanguageFragment
                val context = activity.requireContext()
                // The locale switch runs in Language.scope rather than in a scope tied to the
                // fragment, using the context captured before the launch.
                Language.scope.launch {
                    LocaleSwitch(context, click.id, ActionLambda(activity, 2)).invoke()
                }
            }
        }
    }
}
