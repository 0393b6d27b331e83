// Stand-in for androidx.activity's ComponentActivity back-invoker hook and its back dispatcher (the
// library's internals under their shrunk names, named by app.tasks.SwitchTask kind 20).
package androidx.activity

class B_2 {
    @JvmField var invokerAttached: Boolean = false
}

open class o_2 {
    companion object {
        @JvmStatic
        fun `_access$addObserverForBackInvoker`(activity: o_2, dispatcher: B_2) {
            dispatcher.invokerAttached = true
        }
    }
}
