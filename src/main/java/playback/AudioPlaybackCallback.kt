package playback

import android.media.AudioManager
import android.media.AudioPlaybackConfiguration
import app.ui.PresetCache

/** Hands every change of the device's active playbacks to the page's playback monitor. */
class AudioPlaybackCallback(@JvmField val monitor: PresetCache) : AudioManager.AudioPlaybackCallback() {
    override fun onPlaybackConfigChanged(configs: List<AudioPlaybackConfiguration>?) {
        super.onPlaybackConfigChanged(configs)
        monitor.onActivePlaybackChanged(configs)
    }
}
