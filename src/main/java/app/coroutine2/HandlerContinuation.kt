/*
 * A two-step state machine. Step 0 runs block with receiver and this continuation, and step 1
 * returns the value it is resumed with. label records the step, and any further resumption throws.
 */
package app.coroutine2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import m7.ContinuationImpl
import m8.AdChoicesParser

internal class HandlerContinuation(
    completion: Continuation<Any?>?,
    context: CoroutineContext?,
    private val block: Function2<Any?, Continuation<Any?>, Any?>,
    private val receiver: Continuation<Any?>
) : ContinuationImpl(completion, context) {
    /**
     * 0 before block runs, 1 while its result is awaited, 2 once finished.
     */
    var label = 0

    override fun invokeSuspend(result: Any?): Any? =
        when (label) {
            0 -> {
                label = 1
                AdChoicesParser.throwOnFailure(result)
                block.invoke(receiver, this)
            }
            1 -> {
                label = 2
                AdChoicesParser.throwOnFailure(result)
                result
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
