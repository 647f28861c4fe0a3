package app.classes

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Every value of which yields the same result.
class ViewModelStoreProvider(private val ownerLazy: Lazy<ViewModelStoreOwner>, private val which: Int) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The first call resolves the lazy owner; later calls reuse that owner.
        return ownerLazy.value.viewModelStore
    }
}
