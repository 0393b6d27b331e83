// Stand-in for the Firebase datatransport client metrics (snapshot, drop reason), named by
// app.tasks.DispatchAdapter runDatabaseTask.
package metrics

enum class DropReason(@JvmField val number: Int) { REASON_UNKNOWN(0), MESSAGE_TOO_OLD(1) }

class MetricsSnapshot(@JvmField val entries: List<Any?>) {
    companion object {
        @JvmField
        val INITIAL_COUNT = MetricsSnapshot(emptyList())
    }
}
