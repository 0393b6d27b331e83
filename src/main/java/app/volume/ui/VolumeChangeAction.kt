/*
 * Applies a chosen volume value to the system volume and the volume screen, with the variant fixed
 * by which constructor built the object. Kind 0 sets the device level and checks that it took
 * effect, updating fragment state on success or requesting a prompt otherwise. Kind 1 sets the
 * level and pushes the value straight into the adapter and seek bar.
 */
package app.volume.ui

import androidx.fragment.app.FragmentActivity
import app.prompt.VolumeController
import app.prompt.PromptManager

class VolumeChangeAction private constructor(
    val kind: Int,
    val fragment: VolumeFragment,
    val activity: FragmentActivity,
    val volume: Float,
    val secondaryVolume: Float
) : () -> Unit {

    /**
     * A fragment-first argument order builds kind 1, while the activity-first constructor below
     * builds kind 0, so swapping the argument order changes the behaviour.
     */
    constructor(
        fragment: VolumeFragment,
        activity: FragmentActivity,
        volume: Float,
        secondaryVolume: Float
    ) : this(1, fragment, activity, volume, secondaryVolume)

    constructor(
        activity: FragmentActivity,
        volume: Float,
        fragment: VolumeFragment,
        secondaryVolume: Float
    ) : this(0, fragment, activity, volume, secondaryVolume)

    override fun invoke() {
        when (kind) {
            0 -> {
                val targetLevel = VolumeController.lock.getVolumeInfo(activity.applicationContext)
                    .findLevelIndex(volume)
                fragment.audioManagerUtil.setVolume(targetLevel)
                fragment.audioManagerUtil.getVolume()

                // The level is read back after setting it; a match updates the fragment state,
                // while a mismatch requests prompt 5, whose result goes to PermissionResultHandler
                // with the same values and target level.
                if (targetLevel == fragment.audioManagerUtil.getVolume()) {
                    fragment.updateVolumeState(targetLevel, volume, secondaryVolume)
                } else {
                    PromptManager.requestPrompt(
                        activity, 5,
                        PermissionResultHandler(activity, volume, secondaryVolume, fragment, targetLevel)
                    )
                }
                return Unit
            }
            else -> {
                val targetLevel = VolumeController.lock.getVolumeInfo(activity.applicationContext)
                    .findLevelIndex(volume)
                // This variant skips the read-back check and stores the target level on the
                // fragment before setting it.
                fragment.currentSystemVolume = targetLevel
                fragment.audioManagerUtil.setVolume(targetLevel)
                fragment.volumeAdjustAdapter.scale = volume
                fragment.volumeAdjustAdapter.offset = secondaryVolume
                fragment.volumeAdjustAdapter.notifyDataSetChanged()
                // The seek bar gets the volume truncated toward zero by toInt, so 45.7 becomes 45,
                // while the adapter keeps the exact float.
                fragment.sbVolumeProgress.progress = volume.toInt()
                return Unit
            }
        }
    }
}
