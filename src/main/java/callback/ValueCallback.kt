package callback

// One-argument callback; the result is the callee's own (Unit where there is none).
fun interface ValueCallback<T> {
    fun invoke(value: T): Any?
}
