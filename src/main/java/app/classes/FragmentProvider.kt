/*
 * Serves as a producer lambda for fragment-scoped lookups; callers get Any and must cast the
 * result to the type they expect.
 */
package app.classes

import androidx.fragment.app.Fragment

// Supplies the fragment itself (0, 1), the activity's view model store (2, 3) or the fragment's arguments
@Suppress("FunctionName")
class FragmentProvider(private val fragment: Fragment, private val valueType: Byte) : () -> Any {
    /**
     * Types 2 and 3 need an attached activity, because requireActivity throws otherwise; the
     * fallback throws IllegalStateException when the arguments are null.
     */
    override fun invoke(): Any = when(valueType) {
            0.toByte() -> this@FragmentProvider.fragment
            1.toByte() -> this@FragmentProvider.fragment
            2.toByte() -> this@FragmentProvider.fragment.requireActivity().viewModelStore
            3.toByte() -> this@FragmentProvider.fragment.requireActivity().viewModelStore
            else -> this@FragmentProvider.fragment.arguments ?: throw IllegalStateException("Fragment ${this@FragmentProvider.fragment} has null arguments")
        }
}
