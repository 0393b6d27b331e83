/*
 * Works like HandlerContinuation but extends RestrictedContinuationImpl, which is given only the
 * completion and no context. Step 0 calls block with receiver and this, step 1 hands back the
 * resumed result, and a later resume throws.
 */
package app.coroutine2

import kotlin.coroutines.Continuation
import m7.RestrictedContinuationImpl
import m8.AdChoicesParser

internal class UninterceptedContinuation(
    completion: Continuation<Any?>?,
    private val receiver: Continuation<Any?>,
    private val block: Function2<Any?, Continuation<Any?>, Any?>
) : RestrictedContinuationImpl(completion) {
    /**
     * Moves through 0, then 1, then 2, and never goes back.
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
