// Stand-in for the Play services Tasks internal that forwards a finished task to a completion
// source (app.task.TaskRunnable else kind).
package app.async

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class TaskForwarder(private val kind: Int, private val source: TaskCompletionSource<*>) : Continuation<Any, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any>): Any? {
        val target = source as TaskCompletionSource<Any?>
        var result: Any? = null
        task.addOnSuccessListener { result = it; target.setResult(it) }
        task.addOnFailureListener { target.setException(it) }
        return result
    }
}
