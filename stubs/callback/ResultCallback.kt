// Stand-in for the Firebase datatransport schedule callback (null = handed to the queue, else the
// failure) that app.task.DispatchTask kind 1 names.
package callback

fun interface ResultCallback {
    fun onResult(error: Exception?)
}
