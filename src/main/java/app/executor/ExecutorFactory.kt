/*
 * Builds an Executor lookup for one of four qualifier classes, picked by kind, from the container
 * passed to k. The class is paired with Executor and handed to container.g, and the result is
 * wrapped in Y_2.
 */
package app.executor

import E7.Y_2
import s5.a_2
import s5.b_2
import s5.c_2
import t5.p_2

class ExecutorFactory(@JvmField val kind: Int) : t5.d_2 {

    // Wraps the executor registered under this kind's qualifier.
    override fun k(container: E5.d_2): Any = when (kind) {
        // The cast throws ClassCastException if the container returns something that is not an
        // Executor.
        0 -> Y_2(container.g(p_2(a_2::class.java, java.util.concurrent.Executor::class.java)) as java.util.concurrent.Executor)
        1 -> Y_2(container.g(p_2(c_2::class.java, java.util.concurrent.Executor::class.java)) as java.util.concurrent.Executor)
        2 -> Y_2(container.g(p_2(b_2::class.java, java.util.concurrent.Executor::class.java)) as java.util.concurrent.Executor)
        else -> Y_2(container.g(p_2(s5.d_2::class.java, java.util.concurrent.Executor::class.java)) as java.util.concurrent.Executor)
    }

    /**
     * Shared instances for kinds 0 to 3, where kind 3 reaches the else branch.
     */
    companion object {
        @JvmField
        val firstQualifiedExecutor = ExecutorFactory(0)
        @JvmField
        val secondQualifiedExecutor = ExecutorFactory(1)
        @JvmField
        val thirdQualifiedExecutor = ExecutorFactory(2)
        @JvmField
        val fourthQualifiedExecutor = ExecutorFactory(3)
    }
}
