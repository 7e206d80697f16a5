/*
 * Supplies the two-argument functions used when folding a coroutine context. plusFold adds each
 * element onto the accumulated context. boolFold casts the accumulator to Boolean and returns it
 * unchanged.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ContextFoldFunction(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {

    override fun invoke(acc: Any?, element: Any?): Any? {
        return when (kind) {
            // kind 1 keeps the accumulated flag unchanged
            1 -> acc as Boolean
            else -> (acc as CoroutineContext).plus(element as CoroutineContext.Element)
        }
    }

    companion object {
        @JvmField
        val plusFold = ContextFoldFunction(2, 0)

        @JvmField
        val boolFold = ContextFoldFunction(2, 1)
    }

}
