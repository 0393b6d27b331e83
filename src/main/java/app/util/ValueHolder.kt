package app.util

import android.media.audiofx.Visualizer

/**
 * A slot for one object plus the listener that came with it. The booster's visualizer keeps its
 * Visualizer in [value] and the Visualizer's data listener in [listener].
 */
class ValueHolder(@JvmField val listener: Any?) {
    @JvmField
    var value: Any? = null

    /** Stops and frees the Visualizer held in [value], if any. */
    fun releaseVisualizer() {
        val visualizer = value as? Visualizer ?: return
        runCatching { visualizer.enabled = false }
        visualizer.release()
        value = null
    }
}
