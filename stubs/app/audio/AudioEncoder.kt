// Stand-in for the media library's asynchronous codec buffer enqueuer (its internals that
// app.audio.MessageHandler type 0 names; nothing in this app builds one).
package app.audio

import android.media.MediaCodec
import java.util.ArrayDeque
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicReference

class AudioEncoder(@JvmField val codec: MediaCodec) {
    @JvmField val error = AtomicReference<RuntimeException?>()
    @JvmField val releaser = Semaphore(0)

    companion object {
        @JvmField val lock = Any()
        @JvmField val bufferPool = ArrayDeque<BufferMessage>()
    }
}
