// Stand-in for the image loader's image-header reader interface (ByteBuffer kind of
// app.callback.TypedCallback).
package imageheader

import java.io.IOException

interface ByteReader {
    fun getUInt16(): Int
    fun getUInt8(): Short
    fun skip(l: Long): Long
    fun read(i1: Int, bs: ByteArray): Int
}

class EndOfStreamException : IOException("Unexpectedly reached end of a file")
