package app.volume.ui

import functions.Action

class VolumeApplyAction(
    private val fragment: VolumeFragment,
    private val volume: Int,
    private val pivotX: Float,
    private val pivotY: Float
) : Action {
    /**
     * The system volume is set before the fragment's level view is updated at the given pivot.
     */
    override fun invoke() {
        fragment.audioManagerUtil.setVolume(volume)
        fragment.audioManagerUtil.volume
        fragment.setVolumeLevel(volume, pivotX, pivotY)
    }
}
