// Stand-in for a library internal (a holder whose callback takes a result code and a serializable
// extra) that app.runnable.DispatchRunnable kind 0 names; no served library has it under this name.
package app.runnable

import java.io.Serializable

class CallbackHolder(@JvmField val callback: ResultSink) {
    fun interface ResultSink {
        fun deliver(code: Int, extra: Serializable?)
    }
}
