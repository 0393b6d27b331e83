// Stand-in for material's side sheet internals (the behavior's drag helper, state and state
// setter under their shrunk names, and its settle runnable), named by app.tasks.DispatchRunnable
// kind 15.
package app.sidesheet

interface DragHelper {
    fun continueSettling(): Boolean
}

open class SideSheetBehavior<V> {
    /** The drag helper. */
    @JvmField var i: DragHelper? = null

    /** The state (2 = settling). */
    @JvmField var h: Int = 5

    /** Sets the state. */
    fun r(state: Int) {
        h = state
    }
}

class SideSheetSettler(@JvmField val behavior: Any) {
    @JvmField var settlingPosted: Boolean = false
    @JvmField var targetState: Int = 5

    fun continueSettlingToState(state: Int) {
        targetState = state
        settlingPosted = true
    }
}
