package app.volume.ui

/**
 * While the booster page's view lives: the spectrum bars run only while music plays
 * ([VolumeViewModel.isPlaying]).
 */
class SpectrumStateCollectSuspend(val owner: VolumeFragment) {

    suspend fun run() {
        val model = owner.lazyPrimary.value as VolumeViewModel? ?: return
        model.isPlaying.collect { playing ->
            owner.musicSpectrumLeft.setEnable(playing)
            owner.musicSpectrumRight.setEnable(playing)
        }
    }
}
