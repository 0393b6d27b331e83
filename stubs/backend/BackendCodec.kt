// Stand-in for the Firebase datatransport backend internals (registry lookup by name, backend
// encoding an event) that app.task.DispatchTask kind 1 names.
package backend

import event.EncodedEvent

interface BackendCodec {
    fun encode(event: EncodedEvent): EncodedEvent
}

interface BackendRegistry {
    fun findBackend(name: String): Any?
}
