// Stand-in for the Play services Tasks internal callable that starts a task (app.task.TaskRunnable
// else kind).
package app.ads.loader

import java.util.concurrent.Callable

fun interface AdLoaderTask<T> : Callable<T>
