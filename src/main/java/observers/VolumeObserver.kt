package observers

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Polls the music stream volume every [POLL_MS] and hands each change to [callback] on the main
 * thread. One per process ([instance]); the main screen releases it when it goes away.
 */
class VolumeObserver(context: Context, @JvmField var callback: ((Int) -> Unit)?) {
    @JvmField
    var released = false

    @JvmField
    var handler: Handler? = Handler(Looper.getMainLooper())

    @JvmField
    var audioManager: AudioManager? = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    @JvmField
    val scope: CoroutineScope = MainScope()

    private var lastLevel = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: -1

    @JvmField
    var pollRunnable: Runnable? = object : Runnable {
        override fun run() {
            if (released) return
            val level = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: return
            if (level != lastLevel) {
                lastLevel = level
                scope.launch { callback?.invoke(level) }
            }
            handler?.postDelayed(this, POLL_MS)
        }
    }

    init {
        pollRunnable?.let { handler?.postDelayed(it, POLL_MS) }
    }

    companion object {
        const val POLL_MS = 500L

        @JvmField
        var instance: VolumeObserver? = null
    }
}
