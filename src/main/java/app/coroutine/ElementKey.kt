package app.coroutine

import kotlin.coroutines.CoroutineContext

/**
 * A key that matches itself or the outermost key of its base key chain.
 */
class ElementKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    val safeCast: (CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {

    // Nested keys resolve to the outermost base key
    val topKey: CoroutineContext.Key<*> = if (baseKey is ElementKey<*, *>) baseKey.topKey else baseKey
}
