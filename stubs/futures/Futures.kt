// Stand-in for the concurrent-futures adapter internals (completer, visibility callback) that
// app.tasks.DispatchAdapter names.
package futures

interface FutureCompleter {
    fun set(value: Any?): Boolean
    fun setException(error: Throwable): Boolean
}

interface VisibilityListener {
    fun onVisibilityChanged(isVisible: Boolean)
}
