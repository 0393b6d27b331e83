// Stand-in for the InMobi mediation adapter's init-result slot (app.task.DispatchTask kind 5):
// told whether the SDK init succeeded.
package app.ads6

fun interface AdSessionConfig {
    fun onResult(success: Boolean)
}
