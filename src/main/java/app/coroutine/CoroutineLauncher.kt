package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// kotlinx launch in the callers' call shape: defaults bit 1 of [defaults] means "no context given".
object CoroutineLauncher {

    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        block: suspend CoroutineScope.() -> Unit,
        defaults: Int
    ): Job {
        val ctx = if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context
        return scope.launch(ctx, block = block)
    }

    /** kotlinx delay for a hand-written state machine: COROUTINE_SUSPENDED, then [continuation] resumes. */
    @JvmStatic
    fun delay(timeMillis: Long, continuation: Continuation<Any?>): Any? {
        val wait: suspend () -> Any? = { kotlinx.coroutines.delay(timeMillis) }
        return wait.startCoroutineUninterceptedOrReturn(continuation)
    }

    @JvmStatic
    fun scope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun hexAddress(obj: Any): String = Integer.toHexString(System.identityHashCode(obj))

    /** Hands [e] to the context's exception handler, else to the thread's. */
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun reportUncaught(context: CoroutineContext, e: Throwable) = handleCoroutineException(context, e)
}
