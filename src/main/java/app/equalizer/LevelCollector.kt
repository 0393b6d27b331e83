package app.equalizer

/**
 * Collects the volume level and feeds it to both spectrum views.
 */
suspend fun levelCollector(owner: EqualizerFragment) {
    // With no play info or volume flow, returns at once without collecting.
    owner.musicPlayInfo.value?.let { it.volume?.collect(SpectrumCollector(owner, 1)) }
}
