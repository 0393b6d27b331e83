// Stand-in for a library refresh step (app.tasks.DispatchRunnable kind 1).
package app.refresh

fun interface RefreshTask {
    fun refresh()
}
