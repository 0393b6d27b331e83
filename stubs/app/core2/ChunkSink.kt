// Stand-in for the media player's consumer of subtitle spans that app.AppHelper.addChunk feeds.
package app.core2

import m1.MediaChunkRange

fun interface ChunkSink {
    fun accept(range: MediaChunkRange)
}
