// Stand-in for media3's stream metadata and seek position interface (app.tasks.DispatchAdapter
// clampPosition).
package extractor

class StreamMetadata(@JvmField val sampleRate: Long, @JvmField val totalSamples: Long)

interface SizeProvider {
    fun clampPosition(l: Long): Long
}
