package app.audio2

/** Whether music is playing, and the music stream volume (AudioFunctionManager.getAudioState). */
data class AudioState(
    @JvmField val isPlaying: Boolean,
    @JvmField val volume: Int,
) {
    /** Music is playing and the stream is not muted. */
    fun isAudible(): Boolean = isPlaying && volume > 0
}
