// Stand-in for the okio stream internals (Sink, Source, buffered wrappers, timeouts) that dead
// members of ads.util.AdUtils name; okio is not a dependency of this build.
package stream

import java.io.InputStream
import java.io.OutputStream
import java.net.Socket

interface ByteSink : java.io.Closeable {
    fun write(bytes: ByteArray, offset: Int, count: Int)
}

interface ByteSource : java.io.Closeable {
    fun read(bytes: ByteArray, offset: Int, count: Int): Int
}

open class Deadline

// Timeout that closes its socket when it fires.
class SocketDeadline(val socket: Socket) : Deadline()

/** Kind 1 writes to an OutputStream; kind 0 forwards to another sink under a deadline. */
class SinkAdapter(val kind: Int, val target: Any, val deadline: Deadline) : ByteSink {
    override fun write(bytes: ByteArray, offset: Int, count: Int) {
        if (kind == 1) (target as OutputStream).write(bytes, offset, count)
        else (target as ByteSink).write(bytes, offset, count)
    }

    override fun close() {
        if (kind == 1) (target as OutputStream).close() else (target as ByteSink).close()
    }

    constructor(kind: Int, deadline: Deadline, sink: ByteSink) : this(kind, sink as Any, deadline)
}

/** Reads an InputStream, or forwards to another source under a deadline. */
class SourceAdapter(val target: Any, val deadline: Deadline) : ByteSource {
    override fun read(bytes: ByteArray, offset: Int, count: Int): Int =
        if (target is InputStream) target.read(bytes, offset, count)
        else (target as ByteSource).read(bytes, offset, count)

    override fun close() {
        (target as java.io.Closeable).close()
    }

    constructor(deadline: Deadline, source: SourceAdapter) : this(source as Any, deadline)
}

class BufferedByteSink(val sink: ByteSink) : ByteSink by sink

class BufferedByteSource(val source: ByteSource) : ByteSource by source
