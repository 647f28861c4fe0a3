package app.classes

import androidx.lifecycle.ViewModelStoreOwner

// Every value of which yields the same result.
class ActivityOwnerProvider(private val ownerProducer: () -> Any?, private val which: Int) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // Throws ClassCastException if the producer returns null or a non-owner.
        return ownerProducer() as ViewModelStoreOwner
    }
}
