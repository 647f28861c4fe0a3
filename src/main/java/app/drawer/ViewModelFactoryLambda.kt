/*
 * On each call, returns the activity's default view-model provider factory, read from the activity
 * at that time.
 */
package app.drawer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider.Factory

class ViewModelFactoryLambda(private val activity: ComponentActivity) : () -> Factory {
    override fun invoke(): Factory {
        return activity.defaultViewModelProviderFactory
    }
}
