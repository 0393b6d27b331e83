// ContinuationImpl and Result.value are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.inmobi.media

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumes a suspended Processor.process call by re-entering it with this object as its
 * continuation.
 */
class ResumeContinuation(
    val owner: Processor,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label = 0

    var tempRef: kotlin.jvm.internal.r_2? = null

    // Stores the resumed value and re-enters the suspended call.
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Setting the sign bit marks this continuation as resuming, so process reuses it rather
        // than wrapping it again.
        label = label or Int.MIN_VALUE
        return Processor.process(owner, null, this)
    }
}
