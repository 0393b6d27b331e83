/*
 * Lazily yields a chain of values: the first from ValueSource.supplier, each later one by applying
 * the generator's getNextValue to the previous value, ending at the first null. state tracks
 * whether a value is pending, consumed or exhausted, so hasNext never advances twice.
 */
package app.sequence

import java.util.NoSuchElementException
import values.ValueSource

internal class GeneratorIterator : Iterator<Any?> {

    constructor(generator: SequenceGenerator) {
        state = -2
        this.generator = generator
    }

    private val generator: SequenceGenerator

    private var value: Any? = null

    // -2: not started, -1: value consumed, 0: exhausted, 1: value ready
    private var state: Int

    private fun computeNext() {
        val nextValue: Any?
        val nextState: Int
        if (state == -2) {
            nextValue = ValueSource.supplier.invoke()
        } else {
            val nextFunction = generator.getNextValue as SwitchFunction
            val v = value
            // value is non-null here, since state -1 is only set after a ready, non-null value was
            // returned.
            nextValue = nextFunction.invoke(v!!)
        }
        value = nextValue
        nextState = if (nextValue == null) 0 else 1
        state = nextState
    }

    override fun hasNext(): Boolean {
        var currentState = state
        if (currentState < 0) {
            computeNext()
        }
        currentState = state
        return currentState == 1
    }

    override fun next(): Any? {
        var currentState = state
        val currentVal: Any?
        if (currentState < 0) {
            computeNext()
        }
        currentState = state
        // Exhaustion is sticky: state 0 is never left.
        if (currentState == 0) {
            throw NoSuchElementException()
        }
        currentVal = value
        state = -1
        return currentVal
    }
}
