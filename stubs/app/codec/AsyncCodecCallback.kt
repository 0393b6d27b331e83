// Stand-in for media3's asynchronous media codec callback (pending flushes under its lock),
// named by app.tasks.DispatchRunnable kind 3; media3 is not in this build.
package app.codec

class AsyncCodecCallback {
    @JvmField val lock = Any()
    @JvmField var shutDown: Boolean = false
    @JvmField var pendingFlushCount: Long = 0L
    @JvmField var internalException: IllegalStateException? = null
    @JvmField var flushed: Int = 0

    fun flushInternal() {
        flushed++
    }
}
