/*
 * Base coroutine dispatcher that sits in a context under ContinuationInterceptor.Key, with
 * subclasses supplying dispatch. get and minusKey also accept a ContextKey derived from that key,
 * so dispatcherKey can find or remove this element when its factory accepts it as an
 * InterceptingDispatcher.
 */
package app.coroutine

import app.parallel.LimitedDispatcher
import app.parallel.checkParallelism
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class InterceptingDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor.Key), ContinuationInterceptor {

    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Validates the count with checkParallelism, then wraps this dispatcher in a
     * LimitedDispatcher.
     */
    open fun limitedParallelism(parallelism: Int): InterceptingDispatcher {
        checkParallelism(parallelism)
        return LimitedDispatcher(this, parallelism)
    }

    /**
     * Only an UnconfinedMarker reports that no dispatch is needed.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean = this !is UnconfinedMarker

    /**
     * get(dispatcherKey) returns this, because that key's topmostKey is
     * ContinuationInterceptor.Key, which matches this element's key.
     */
    final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = when (key) {
        is ContextKey -> if (this.key === key || key.topmostKey === this.key) key.factory(this) as E? else null
        ContinuationInterceptor.Key -> this as E
        else -> null
    }

    /**
     * Removal through a ContextKey happens only when its factory accepts this element; otherwise
     * the context is returned unchanged.
     */
    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = when (key) {
        is ContextKey -> if ((this.key === key || key.topmostKey === this.key) && key.factory(this) != null) EmptyCoroutineContext else this
        ContinuationInterceptor.Key -> EmptyCoroutineContext
        else -> this
    }

    override fun toString(): String = "${this::class.java.simpleName}@${CoroutineLauncher.hexAddress(this)}"

    companion object {
        @JvmField
        val dispatcherKey = ContextKey(ContinuationInterceptor.Key) { it as? InterceptingDispatcher }
    }
}
