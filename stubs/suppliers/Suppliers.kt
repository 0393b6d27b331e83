// Stand-in for the memoizing-supplier internals that AppUtils.makeSerializable (a member nothing
// calls) names; no library serving them is a dependency of this build.
package suppliers

import java.io.Serializable

fun interface ValueSupplier {
    fun get(): Any?
}

// Computes the delegate's value once and keeps it.
class MemoizingSupplier : ValueSupplier {
    var delegate: ValueSupplier? = null
    private var computed = false
    private var value: Any? = null

    @Synchronized
    override fun get(): Any? {
        if (!computed) {
            value = delegate?.get()
            computed = true
            delegate = null
        }
        return value
    }
}

class SerializableMemoizingSupplier(private val delegate: ValueSupplier) : ValueSupplier, Serializable {
    @Transient
    private var computed = false
    @Transient
    private var value: Any? = null

    @Synchronized
    override fun get(): Any? {
        if (!computed) {
            value = delegate.get()
            computed = true
        }
        return value
    }
}
