/*
 * Adapts a SwitchLambda to a lifecycle Observer by passing each changed value straight to it.
 */
package app.ui

import androidx.lifecycle.Observer
import app.core.SwitchLambda
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionWrapper(private val function: SwitchLambda) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Equality and hashCode both come from the wrapped function, so two wrappers around the same
     * SwitchLambda compare equal and hash alike; the other object must be both an Observer and a
     * FunctionAdapter.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()
}
