// Stand-in for lifecycle's process lifecycle owner internals (counters, flags and registry under
// their shrunk names), named by app.tasks.DispatchRunnable kind 22.
package androidx.lifecycle

class EventRegistry {
    @JvmField var last: Lifecycle.Event? = null

    fun e(event: Lifecycle.Event) {
        last = event
    }
}

class H_2 {
    /** Started count. */
    @JvmField var a: Int = 0
    /** Resumed count. */
    @JvmField var b: Int = 0
    /** Pause sent. */
    @JvmField var c: Boolean = true
    /** Stop sent. */
    @JvmField var d: Boolean = true
    @JvmField val f = EventRegistry()
}
