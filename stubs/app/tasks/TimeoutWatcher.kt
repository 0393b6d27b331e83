// Stand-in for a library session watchdog (elapsed time and the watched session it marks timed
// out), named by app.tasks.DispatchRunnable kind 0.
package app.tasks

class WatchedSession {
    @JvmField var timedOut: Boolean = false
}

class TimeoutWatcher(@JvmField val holder: Lazy<WatchedSession>) {
    @JvmField var elapsedTime: Long = 0L
}
