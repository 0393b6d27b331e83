// Stand-in for the kotlinx-coroutines mutex internals (lock with release by owner, and its
// waiter state), named by app.handler2.ActionDispatcher kind 1.
package lock

class LoanState(@JvmField val owner: Any?)

interface LockCore {
    fun release(owner: Any?)
}
