// Stand-in for a library task interface (one step run on demand), named by
// app.tasks.DispatchAdapter execute.
package trackselection

interface TaskExecutor {
    fun execute()
}
