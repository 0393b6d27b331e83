package callback

// A deferred call: billing events (IapCompActivity), ad bridge calls (DelegatingCallable).
fun interface Action {
    fun invoke(): Any?
}
