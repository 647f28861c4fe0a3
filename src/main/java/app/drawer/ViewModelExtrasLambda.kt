/*
 * Supplies the activity's default view-model creation extras. Both branches return the same value,
 * so mode has no effect.
 */
package app.drawer

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasLambda(private val activity: ComponentActivity, private val mode: Int) :
    () -> CreationExtras  {

    override fun invoke(): CreationExtras = when (mode) {
        0 -> activity.defaultViewModelCreationExtras
        else -> activity.defaultViewModelCreationExtras
    }

}
