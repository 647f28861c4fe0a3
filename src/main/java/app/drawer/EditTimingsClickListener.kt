package app.drawer

import android.view.View
import androidx.lifecycle.viewModelScope
import app.timetable.viewmodel.SaveTimingsAction
import app.util.ActionState
import app.util.OnceSupplier
import app.util.ResultState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rs.fensano.timetable.ui.activity.EditTimingsActivity

/**
 * With kind 0 the timings are saved, and the screen goes back once the save reports Finished
 * (TimingsObserver 1). Any other kind goes back without saving.
 */
class EditTimingsClickListener(
    val activity: EditTimingsActivity, private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                activity.viewModel.run {

                    val classTimes = timingsLiveData.value

                    // If timings are not loaded yet, nothing is saved, but the screen still goes
                    // back.
                    if (classTimes != null) {

                        val state = Ref.ObjectRef<ActionState>()
                        state.element = ActionState.Progress
                        // postValue works from any thread. The empty ResultState is posted before
                        // the save is launched.
                        saveStatus.postValue(OnceSupplier(ResultState()))

                        // The save runs on the IO dispatcher in the ViewModel's scope; its result
                        // is shown, and on success the screen goes back.
                        viewModelScope.launch(Dispatchers.IO) {
                            SaveTimingsAction(this@run, classTimes, state).execute()
                        }
                    } else activity.onBackPressed()
                }
            }
            else -> {
                activity.onBackPressed()
            }
        }
    }
}
