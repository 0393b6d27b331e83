package flow

import kotlinx.coroutines.flow.FlowCollector

// Passes every value of a shared flow on to the downstream collector (TypedCallback.collect).
class ForwardingCollector(private val downstream: FlowCollector<Any?>, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
