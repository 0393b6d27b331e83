package observers

import android.content.Context
import android.media.AudioManager
import android.media.AudioPlaybackConfiguration
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Follows which audio plays (the playback configurations, without taking audio focus) and tells
 * [callback] whether anything plays. One per process ([instance]); [stop] unregisters.
 */
class AudioFocusObserver(context: Context, private val callback: (Boolean) -> Unit) {
    @JvmField
    var released = false

    @JvmField
    val scope: CoroutineScope = MainScope()

    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    private val playbackCallback = object : AudioManager.AudioPlaybackCallback() {
        override fun onPlaybackConfigChanged(configs: MutableList<AudioPlaybackConfiguration>?) {
            val playing = !configs.isNullOrEmpty()
            scope.launch { callback(playing) }
        }
    }

    init {
        audioManager?.registerAudioPlaybackCallback(playbackCallback, Handler(Looper.getMainLooper()))
    }

    fun stop() {
        audioManager?.unregisterAudioPlaybackCallback(playbackCallback)
    }

    companion object {
        @JvmField
        var instance: AudioFocusObserver? = null
    }
}
