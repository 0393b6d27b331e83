// Stand-in for androidx.activity's report-fully-drawn executor (a library internal under its
// shrunk name, named by app.tasks.DispatchRunnable kind 19): holds the pending runnable.
package androidx.activity

class l_2 {
    @JvmField var b: Runnable? = null
}
