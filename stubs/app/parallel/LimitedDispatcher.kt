// Stand-in for kotlinx-coroutines' internal LimitedDispatcher and its parallelism check, which
// app.coroutine.InterceptingDispatcher.limitedParallelism builds: a view of a dispatcher that runs
// at most `parallelism` blocks at a time, queueing the rest.
package app.parallel

import app.coroutine.CoroutineLauncher
import app.coroutine.InterceptingDispatcher
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun checkParallelism(parallelism: Int) {
    require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
}

class LimitedDispatcher(
    private val dispatcher: InterceptingDispatcher,
    private val parallelism: Int
) : InterceptingDispatcher() {

    private val queue = ConcurrentLinkedQueue<Runnable>()
    private val runningWorkers = AtomicInteger()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
        if (!tryAllocateWorker()) return
        val task = obtainTaskOrDeallocateWorker() ?: return
        dispatcher.dispatch(this, Worker(task))
    }

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        object : Continuation<T> {
            override val context: CoroutineContext get() = continuation.context

            override fun resumeWith(result: Result<T>) {
                if (isDispatchNeeded(context)) dispatch(context, Runnable { continuation.resumeWith(result) })
                else continuation.resumeWith(result)
            }
        }

    private fun tryAllocateWorker(): Boolean {
        while (true) {
            val running = runningWorkers.get()
            if (running >= parallelism) return false
            if (runningWorkers.compareAndSet(running, running + 1)) return true
        }
    }

    // A worker that finds the queue empty gives its slot back, then checks once more for a block
    // queued meanwhile.
    private fun obtainTaskOrDeallocateWorker(): Runnable? {
        while (true) {
            queue.poll()?.let { return it }
            runningWorkers.decrementAndGet()
            if (queue.isEmpty()) return null
            if (!tryAllocateWorker()) return null
        }
    }

    private inner class Worker(private var currentTask: Runnable) : Runnable {
        override fun run() {
            var fairnessCounter = 0
            while (true) {
                try {
                    currentTask.run()
                } catch (e: Throwable) {
                    CoroutineLauncher.reportUncaught(EmptyCoroutineContext, e)
                }
                currentTask = obtainTaskOrDeallocateWorker() ?: return
                // After 16 blocks in a row, hand the thread back to the underlying dispatcher.
                if (++fairnessCounter >= 16 && dispatcher.isDispatchNeeded(this@LimitedDispatcher)) {
                    dispatcher.dispatch(this@LimitedDispatcher, this)
                    return
                }
            }
        }
    }
}
