package app.ads

import androidx.lifecycle.Observer
import app.created.CreatedFileCallback
import callbacks.CameraAdFailedCallback
import kotlin.jvm.internal.FunctionAdapter

/**
 * The function must match its kind: NullableCallbackAdapter for 0, CreatedFileCallback for 1 and
 * CameraAdFailedCallback otherwise. A mismatch throws ClassCastException on first use.
 */
class CallbackFunctionAdapter(
    val function: Function1<Any?, Any?>,
    val kind: Int
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(index: Any?) {
        when (kind) {
            0 -> (function as NullableCallbackAdapter).invoke(index)
            1 -> (function as CreatedFileCallback).invoke(index)
            else -> (function as CameraAdFailedCallback).invoke(index)
        }
    }

    /**
     * Equal when the other object is also an Observer and a FunctionAdapter whose delegate equals this
     * wrapped function, so a fresh wrapper around the same function matches.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            0 -> other is Observer<*> &&
                    other is FunctionAdapter &&
                    (function as NullableCallbackAdapter).equals((other as FunctionAdapter).functionDelegate)

            1 -> other is Observer<*> &&
                    other is FunctionAdapter &&
                    (function as CreatedFileCallback).equals((other as FunctionAdapter).functionDelegate)

            else -> other is Observer<*> &&
                    other is FunctionAdapter &&
                    (function as CameraAdFailedCallback).equals((other as FunctionAdapter).functionDelegate)
        }
    }

    /**
     * Taken from the wrapped function, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return when (kind) {
            0 -> (function as NullableCallbackAdapter).hashCode()
            1 -> (function as CreatedFileCallback).hashCode()
            else -> (function as CameraAdFailedCallback).hashCode()
        }
    }

    /**
     * Returns the wrapped function, the same value that equals compares against.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
            0 -> function as NullableCallbackAdapter
            1 -> function as CreatedFileCallback
            else -> function as CameraAdFailedCallback
        }
}
