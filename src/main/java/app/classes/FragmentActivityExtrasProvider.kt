package app.classes

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

// Every value of which yields the same result.
class FragmentActivityExtrasProvider(private val fragment: Fragment, private val which: Int) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // requireActivity throws IllegalStateException if the fragment is not attached when
        // invoked.
        return  fragment.requireActivity().defaultViewModelCreationExtras
    }
}
