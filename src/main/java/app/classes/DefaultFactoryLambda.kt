/*
 * Picks the view model factory for view models that are kept in a lazily supplied store owner.
 */
package app.classes

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultFactoryLambda(private val fragment: Fragment, private val viewModelLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    /**
     * Reading value forces the lazy owner to be created; an owner without a default factory falls
     * back to the fragment's own factory.
     */
    override fun invoke(): ViewModelProvider.Factory = viewModelLazy.value.let { viewModelStoreOwner ->
            (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelProviderFactory ?:
                    fragment.defaultViewModelProviderFactory
        }
}
