// Stand-in for the Firebase datatransport upload-dispatch internals (event payload, sink and
// dispatcher) that app.task.DispatchTask kind 0 names.
package app.task

interface EventPayload

interface EventSink

interface EventDispatcher {
    fun dispatch(taskId: String, payload: EventPayload, sink: EventSink)
}
