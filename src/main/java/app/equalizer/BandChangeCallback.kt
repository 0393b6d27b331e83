package app.equalizer

/** Told by the band sliders of [EqualizerAdapter] when the user moves band [position] to [gain] dB. */
fun interface BandChangeCallback {
    /** [done] is true when the drag ends. */
    fun onBandChanged(position: Int, gain: Float, done: Boolean)
}
