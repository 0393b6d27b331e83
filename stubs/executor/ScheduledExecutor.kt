// Stand-in for the Firebase datatransport work-queue executor (app.task.DispatchTask kind 1).
package executor

import java.util.concurrent.Executor

interface ScheduledExecutor : Executor
