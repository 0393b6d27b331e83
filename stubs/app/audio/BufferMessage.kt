// Stand-in for the media library's pooled codec input-buffer message (see AudioEncoder).
package app.audio

import android.media.MediaCodec

class BufferMessage {
    @JvmField var index = 0
    @JvmField var size = 0
    @JvmField var presentationTimeUs = 0L
    @JvmField var flags = 0
    @JvmField val cryptoInfo = MediaCodec.CryptoInfo()
}
