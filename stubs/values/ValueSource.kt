// Stand-in for the seed function of the Kotlin standard library's generateSequence (its generator
// internals are copied in app.sequence): nothing in this build gives a seed, so a sequence built
// on it is empty.
package values

object ValueSource {
    @JvmField
    val supplier: () -> Any? = { null }
}
