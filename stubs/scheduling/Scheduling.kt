// Stand-in for the Firebase datatransport scheduling internals (metrics uploader, startup
// rescheduler) that app.tasks.DispatchAdapter kinds 10 and else name.
package scheduling

import delivery.DeliveryContext

fun interface WorkScheduler {
    fun schedule(context: DeliveryContext, attempt: Int, force: Boolean)
}

class MetricsUploader(@JvmField val store: Any)

class StartupRescheduler(@JvmField val eventStore: Any, @JvmField val scheduler: WorkScheduler)
