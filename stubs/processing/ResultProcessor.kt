// Stand-in for the Firebase datatransport store's transaction step interface
// (app.tasks.DispatchAdapter runDatabaseTask).
package processing

interface ResultProcessor {
    fun runDatabaseTask(): Any?
}
