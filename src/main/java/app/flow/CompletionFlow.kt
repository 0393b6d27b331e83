// SafeCollector, ThrowingCollector and invokeSafely are internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.ThrowingCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.invokeSafely

class CompletionFlow<T>(
    val upstream: Flow<T>,
    val action: suspend FlowCollector<T>.(Throwable?) -> Unit
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        try {
            upstream.collect(collector)
        } catch (e: Throwable) {
            // Run the action with the failure cause on a collector that rejects emissions, then rethrow
            ThrowingCollector(e).invokeSafely(action, e)
            throw e
        }
        val safeCollector = SafeCollector(collector, currentCoroutineContext())
        try {
            safeCollector.action(null)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
