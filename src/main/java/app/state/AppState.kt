package app.state

/** State shared across the app's screens. */
object AppState {
    /** Whether some app plays audio, as the music page's playback monitor (app.ui.PresetCache) sees it. */
    @JvmField
    val playback = Playback()

    class Playback {
        private val status = Status()

        fun status(): Status = status
    }

    class Status {
        /** The monitor's latest report: some playback is active. */
        @JvmField
        var active = false

        /** Playback counts as going on: set once [active] has held for the monitor's delay, cleared when it stops. */
        @Volatile
        var playing = false
            private set

        fun updateActive(playing: Boolean) {
            this.playing = playing
        }
    }
}
