// Stand-in for a library event sink interface (app.tasks.DispatchAdapter handleEvent).
package synchronization

interface EventHandler {
    fun handleEvent(o: Any)
}
