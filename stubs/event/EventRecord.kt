// Stand-in for the Firebase datatransport event internals (record with its backend name, and an
// event before encoding) that app.task.DispatchTask kind 1 names.
package event

open class EventRecord(@JvmField val backendName: String)

open class EncodedEvent(@JvmField val payload: ByteArray)
