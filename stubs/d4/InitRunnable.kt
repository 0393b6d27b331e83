// Stand-in for Firebase Crashlytics' background worker start-up step (kind 23, AdLoader2 port 8):
// marks the worker's executor thread as the worker thread.
package d4

import app.ads6.AdLoader2

class InitRunnable(private val owner: Any?, private val kind: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            23 -> ((owner as AdLoader2).state as ThreadLocal<Any?>).set(true)
            else -> throw IllegalStateException("InitRunnable kind $kind")
        }
    }
}
