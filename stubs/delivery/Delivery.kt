// Stand-in for the Firebase datatransport send context and runtime registry (app.tasks.SwitchTask
// kind 7).
package delivery

import priority.TransportPriority
import transport.Uploader

class SendContext(@JvmField val backendName: String, @JvmField val priority: TransportPriority) {
    fun withPriority(priority: TransportPriority): SendContext = SendContext(backendName, priority)
}

class RuntimeRegistry private constructor() {
    @JvmField val uploader = Uploader()

    companion object {
        private val instance = RuntimeRegistry()

        @JvmStatic
        fun getInstance(): RuntimeRegistry = instance
    }
}
