package app.coroutine

import kotlin.coroutines.CoroutineContext

/**
 * A null from factory makes a dispatcher's get return null and its minusKey keep it.
 */
class ContextKey(baseKey: CoroutineContext.Key<*>, val factory: (CoroutineContext.Element) -> CoroutineContext.Element?) : CoroutineContext.Key<CoroutineContext.Element> {
    // Keys derived from other keys all point back to the first base key
    val topmostKey: CoroutineContext.Key<*> = if (baseKey is ContextKey) baseKey.topmostKey else baseKey
}
