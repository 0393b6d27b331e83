// Stand-in for kotlinx-coroutines channel internals (BufferedChannel, ConflatedBufferedChannel and
// the default buffer size) that app.AppHelper.createChannel names. The library keeps them
// internal, so these wrap the public Channel(capacity, onBufferOverflow) factory.
package G7

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel as LibraryChannel

open class BufferedChannel<E>(
    val capacity: Int,
    val onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : LibraryChannel<E> by LibraryChannel(capacity, onBufferOverflow)

/** A buffered channel that drops elements on overflow instead of suspending the sender. */
class ConflatedBufferedChannel<E>(capacity: Int, onBufferOverflow: BufferOverflow) :
    BufferedChannel<E>(capacity, onBufferOverflow)

object Channel {
    object Factory {
        /** Buffer size of a BUFFERED channel: the library's system property, 64 by default. */
        @JvmField
        val defaultCapacity: Int =
            Integer.getInteger("kotlinx.coroutines.channels.defaultBuffer", 64).coerceIn(1, Int.MAX_VALUE - 1)
    }
}
