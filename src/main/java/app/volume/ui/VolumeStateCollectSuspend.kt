package app.volume.ui

/**
 * While the booster page's view lives: the music level measured by the visualizer
 * ([VolumeViewModel.volume]) drives both spectrum bars.
 */
class VolumeStateCollectSuspend(val owner: VolumeFragment) {

    suspend fun run() {
        val model = owner.lazyPrimary.value as VolumeViewModel? ?: return
        model.volume.collect { level ->
            owner.musicSpectrumLeft.setLevelNum(level)
            owner.musicSpectrumRight.setLevelNum(level)
        }
    }
}
