package app.equalizer

/**
 * Collects the playing state and switches both spectrum views on or off.
 */
suspend fun enableStateCollector(owner: EqualizerFragment) {
    // With no play info or playing flow, returns at once without collecting.
    owner.musicPlayInfo.value?.let { it.isPlaying.collect(SpectrumCollector(owner, 0)) }
}
