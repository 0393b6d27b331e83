package app.volume.ui

import android.content.Context
import android.content.Intent
import androidx.lifecycle.withResumed
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.media.MusicService

// Binds the music service once the activity has reached the RESUMED state.
suspend fun MainActivity.BindMusicServiceCoroutine() {
    withResumed {
        if (!mBound && !isFinishing && !isDestroyed) {
            mBound = bindService(
                Intent(this, MusicService::class.java),
                musicServiceConnection,
                Context.BIND_AUTO_CREATE,
            )
        }
    }
}
