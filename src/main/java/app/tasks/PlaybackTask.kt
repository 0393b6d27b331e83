package app.tasks

import app.state.AppState

/** Posted by the playback monitor (app.ui.PresetCache). Kind 1: playback still active after the delay counts as playing. */
class PlaybackTask(@JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val status = AppState.playback.status()
                status.updateActive(status.active)
            }
        }
    }
}
