// Stand-in for the media parser's byte-array reader that AppUtils.readPcrFromPacket (a member
// nothing calls) names.
package media

class ByteReader(private val data: ByteArray) {
    private var position = 0

    fun setPosition(position: Int) {
        this.position = position
    }

    fun bytesLeft(): Int = data.size - position

    fun readUnsignedByte(): Int = data[position++].toInt() and 0xff

    fun readInt(): Int =
        (readUnsignedByte() shl 24) or (readUnsignedByte() shl 16) or (readUnsignedByte() shl 8) or readUnsignedByte()

    fun readBytes(offset: Int, length: Int, target: ByteArray) {
        System.arraycopy(data, position, target, offset, length)
        position += length
    }
}
