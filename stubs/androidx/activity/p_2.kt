// Stand-in for androidx.activity's fully-drawn reporter (a library internal under its shrunk
// name, named by app.tasks.DispatchRunnable kind 20): its report step.
package androidx.activity

class p_2 {
    @JvmField var reported: Boolean = false

    companion object {
        @JvmStatic
        fun c(reporter: p_2) {
            reporter.reported = true
        }
    }
}
