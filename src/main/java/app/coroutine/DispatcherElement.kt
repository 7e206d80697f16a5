/*
 * Base class for coroutine dispatchers that live in a context under the ContinuationInterceptor
 * key. Subclasses supply dispatch. By default, yields are routed through dispatch, every
 * dispatcher except Unconfined asks for dispatch, and parallelism is capped by wrapping the
 * dispatcher in a LimitedDispatcher. get and minusKey are overridden so the element can be found
 * or removed through the polymorphic ElementKey in the companion, not only through
 * ContinuationInterceptor itself.
 */
package app.coroutine

import app.parallel.LimitedDispatcher
import app.parallel.ParallelismCheck
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public abstract class DispatcherElement public constructor() :
    AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    public open fun dispatchYield(context: CoroutineContext, block: Runnable) {
        dispatch(context, block)
    }

    public open fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // Only an Unconfined subclass reports that no dispatch is needed.
        return this !is Unconfined
    }

    public open fun limitedParallelism(parallelism: Int): DispatcherElement {
        // The parallelism value is validated before any wrapper is built.
        ParallelismCheck.check(parallelism)
        return LimitedDispatcher(this, parallelism)
    }

    @Suppress("UNCHECKED_CAST")
    public final override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var element: CoroutineContext.Element? = null
        if (key is ElementKey<*, *>) {
            val ownKey = this.key
            // A polymorphic key matches when it is this element's own key or has it as its top
            // key, and safeCast must then accept this instance. For example, Key has
            // ContinuationInterceptor as its top key, which equals this.key, and ELEMENT_CAST
            // returns this, so get(Key) yields the dispatcher.
            if (ownKey === key || key.topKey === ownKey) {
                val cast = key.safeCast(this)
                if (cast is CoroutineContext.Element) {
                    element = cast
                }
            }
        } else if (ContinuationInterceptor === key) {
            element = this
        }
        return element as E?
    }

    public final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is ElementKey<*, *>) {
            val ownKey = this.key
            // Removal mirrors get: a matching key with a successful cast leaves an empty context,
            // and any other key leaves this element in place.
            if ((ownKey === key || key.topKey === ownKey) && key.safeCast(this) != null) {
                return EmptyCoroutineContext
            }
        } else if (ContinuationInterceptor === key) {
            return EmptyCoroutineContext
        }
        return this
    }

    override fun toString(): String {
        return "${javaClass.simpleName}@${DebugStrings.hexAddress(this)}"
    }

    public companion object {
        @JvmField
        public val Key: ElementKey<ContinuationInterceptor, DispatcherElement> =
            ElementKey(ContinuationInterceptor, ElementCastFunction.ELEMENT_CAST)
    }
}
