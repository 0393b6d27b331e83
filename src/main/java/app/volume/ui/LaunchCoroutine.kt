package app.volume.ui

import app.channel.CollectBlock
import app.coroutine.CoroutineScopeWrapper
import app.coroutine.UndispatchedStart
import app.flow.CollectorLambda
import app.flow.FlowSourceBlock
import app.sequence.SwitchFunction
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class LaunchCoroutine(val owner: FloatingBallManager) {

    suspend fun run() {
        val events = owner.eventFlow
        val selector = SwitchFunction(2)
        val source = FlowSourceBlock(selector, events, null)
        val collector = CollectorLambda(owner, 1)
        val block = CollectBlock(source, collector, null)
        // Runs the block in a scope tied to the caller's continuation
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            val scope = CoroutineScopeWrapper(continuation.context, continuation, 1)
            val result = UndispatchedStart.startOrReturn(scope, scope, block)
            if (result !== COROUTINE_SUSPENDED) Unit else result
        }
    }
}
