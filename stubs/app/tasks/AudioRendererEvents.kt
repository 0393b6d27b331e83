// Stand-in for media3's audio renderer event internals (renderer, its event dispatcher, the
// track-info event and the task that delivers it), named by app.tasks.SwitchTask kind 1.
package app.tasks

import android.os.Handler

class AudioTrackInfo(@JvmField val encoding: Int, @JvmField val sampleRate: Int, @JvmField val channelCount: Int)

interface AudioTrackListener {
    fun onAudioTrackInitialized(info: AudioTrackInfo)
}

class RendererEventDispatcher(@JvmField val handler: Handler?, @JvmField val listener: AudioTrackListener?)

class AudioRenderer(@JvmField val eventDispatcher: RendererEventDispatcher)

class DispatcherTask(private val dispatcher: RendererEventDispatcher, private val info: AudioTrackInfo, private val kind: Int) : Runnable {
    override fun run() {
        dispatcher.listener?.onAudioTrackInitialized(info)
    }
}
