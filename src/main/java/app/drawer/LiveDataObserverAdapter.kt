package app.drawer

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a Kotlin function as a LiveData [Observer]; equality follows the wrapped function.
 *
 * @param kind The kind of lambda function to be injected.
 * @param function The lambda function to be injected.
 */
class LiveDataObserverAdapter(
    private val kind: Int,
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(data: Any?) {
        function.invoke(data)
    }

    override fun equals(other: Any?): Boolean {
        // kind is ignored: any FunctionAdapter observer that wraps an equal function counts as
        // equal.
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Uses the same function as equals so that equal adapters hash alike.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
