/*
 * Sets the volume level on audio first, then updates the fragment's volume state with that level
 * and the given pivot point.
 */
package app.volume.ui


class VolumeApplyAction(
    private val fragment: VolumeFragment,
    private val volume: Int,
    private val pivotX: Float,
    private val pivotY: Float
) : () -> Unit {
    override fun invoke() {
        fragment.audioManagerUtil.setVolume(volume)
        fragment.audioManagerUtil.volume
        fragment.updateVolumeState(volume, pivotX, pivotY)
    }
}
