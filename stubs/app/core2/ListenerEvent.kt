// Stand-in for media3's ListenerSet.Event (a library internal) that the listener-set kind of
// app.runnable.DispatchRunnable names: the event each listener of the set receives.
package app.core2

fun interface ListenerEvent {
    fun invoke(listener: Any?)
}
