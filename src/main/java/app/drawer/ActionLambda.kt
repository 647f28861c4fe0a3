/*
 * Runs one of three actions on an untyped target, chosen by mode. Mode 0 opens a store page
 * through an ACTION_VIEW intent. Mode 1 posts the fragment's day id to its view model's class-id
 * trigger. Any other mode starts collecting language navigation on the main dispatcher.
 */
package app.drawer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.classes.SchoolClassesFragment
import app.common.Logger
import app.ui.setup.LanguageNavigateCollector
import rs.fensano.timetable.ui.fragment.setup.SetupLanguageFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionLambda(private val target: Any, private val mode: Int) : () -> Unit {

    override fun invoke() {
        when(mode) {
            0 -> {
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.timetable")
                // The bare cast throws if the target type does not match the mode; otherwise it
                // smart-casts target for the next line.
                target as Activity
                target.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            1 -> {
                target as SchoolClassesFragment

                Logger.log(
                    target,
                    "onTimerFinish()"
                )

                target.viewModel.classIdTrigger.postValue(target.dayId)
            }
            else -> {
                target as SetupLanguageFragment
                target.launch(Dispatchers.Main) { LanguageNavigateCollector(target).collect() }
            }
        }
    }

}
