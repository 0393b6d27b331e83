// Stand-in for androidx.work's scheduler internals (its serial task executor), named by
// app.tasks.DispatchRunnable kind 13; WorkManager is not in this build.
package app.work

class WorkScheduler(@JvmField val executor: Any)
