package app.drawer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(private val activity: ComponentActivity, private val kind: Int) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Returns the activity's view model store each time this is invoked.
        return activity.viewModelStore
    }
}
