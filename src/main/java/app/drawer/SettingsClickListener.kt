/*
 * Click handler for the settings screen. Mode 0 saves preferences; any other mode acts as back. A
 * save first posts a progress result, then runs on the IO dispatcher in the view model's scope and
 * shares a message holder and a state holder with the save code.
 */
package app.drawer

import android.view.View
import androidx.lifecycle.viewModelScope
import app.timetable.viewmodel.PreferencesSaveLambda
import app.util.ActionState
import app.util.OnceSupplier
import app.util.ResultState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rs.fensano.timetable.ui.activity.TimetableSettingsActivity

class SettingsClickListener(
    private val activity: TimetableSettingsActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {

        when (mode) {
            0 -> {
                val viewModel = activity.viewModel
                // The Ref holders let the save code write back its message and final state. They
                // start as empty text and Progress.
                val message = Ref.ObjectRef<String>()
                message.element = ""
                val state = Ref.ObjectRef<ActionState>()
                val progress = ActionState.Progress
                state.element = progress
                // Posting Progress before the launch lets observers show it before the save
                // begins.
                viewModel.saveResult.postValue(OnceSupplier(ResultState("", progress)))
                // launches the save coroutine in the view model's scope
                viewModel.viewModelScope.launch(Dispatchers.IO) { PreferencesSaveLambda(viewModel, message, state).save(this) }
            }
            else ->  activity.onBackPressed()
        }
    }

}
