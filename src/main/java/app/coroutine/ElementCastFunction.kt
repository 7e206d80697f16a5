/*
 * Provides the cast used by DispatcherElement.Key. It returns the element if it is a
 * DispatcherElement and null otherwise, including for null input. ELEMENT_CAST is the one shared
 * instance.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ElementCastFunction(arity: Int) : Lambda<DispatcherElement?>(arity), Function1<CoroutineContext.Element?, DispatcherElement?> {
    override fun invoke(e: CoroutineContext.Element?): DispatcherElement? {
        return e as? DispatcherElement
    }

    companion object {
        @JvmField
        val ELEMENT_CAST = ElementCastFunction(1)
    }
}
