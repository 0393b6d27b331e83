/*
 * Runs one volume step for the volume screen. Kind 0 lowers progress by 10 and applies it at once,
 * and kind 1 raises it by 10 through a knob animation. Any other kind saves the current volume and
 * progress as the restore point and syncs them to config. Kinds 0 and 2 update config,
 * notification and floating ball directly; kind 1 hands its new target to VolumeUpdateTask.
 */
package app.volume.ui

import androidx.fragment.app.FragmentActivity
import app.prompt.VolumeController
import app.settings.AppSettings
import app.audio2.VolumeHelper as AudioEffectHelper
import app.audio2.AdType as TypeAudio

// 步进调节音量任务
class VolumeStepAction(
    val actionType: Int,
    val fragment: VolumeFragment,
    val activity: FragmentActivity
) : () -> Unit {

    override fun invoke() {
        when (actionType) {
            0 -> {
                // 音量-10
                val newProgress = if (fragment.sbVolumeProgress.progress - 10.0f < 0.0f) 0.0f else fragment.sbVolumeProgress.progress - 10.0f
                // Progress is clamped at 0 before it is mapped to a device level, so 7 becomes 0
                // instead of -3.
                val targetLevel = VolumeController.lock.getVolumeInfo(activity.applicationContext)
                    .findLevelIndex(newProgress)
                fragment.currentSystemVolume = targetLevel
                fragment.audioManagerUtil.setVolume(targetLevel)
                // The seek bar gets the clamped value as an Int and the config stores the same
                // value as a float, keeping both in step.
                fragment.sbVolumeProgress.progress = newProgress.toInt()
                AppSettings.updateConfigSync(activity).setScaleFactor(newProgress)
                AudioEffectHelper.updateNotification(TypeAudio.SYSTEM_VOLUME)
                val floatBall = FloatingBallManager.getInstance(activity.applicationContext)
                if (floatBall != null) {
                    floatBall.refreshBoosterVolume()
                }
                return Unit
            }
            1 -> {
                // 音量+10
                val newProgress = if (fragment.sbVolumeProgress.progress + 10.0f > 100.0f) 100.0f else fragment.sbVolumeProgress.progress + 10.0f
                // Progress is clamped at 100, so 95 becomes 100. The animation starts from the
                // needle's current progress, not the seek bar's, and applying the new value is
                // left to VolumeUpdateTask.
                fragment.animateKnobTo(
                    fragment.knobNeedleView.progress,
                    newProgress,
                    onUpdate = VolumeUpdateTask(fragment, activity, newProgress)
                )
                return Unit
            }
            else -> {
                // 同步进度到配置
                fragment.lastSystemVolume = fragment.audioManagerUtil.getVolume()
                // This saved pair is what the mute toggle in ClickHandler restores on unmute; the
                // progress is also stored in config and logged.
                fragment.lastProgress = fragment.sbVolumeProgress.progress
                AppSettings.updateConfigSync(activity).setScaleFactor(fragment.lastProgress.toFloat())
                AudioEffectHelper.updateNotification(TypeAudio.SYSTEM_VOLUME)
                val floatBall = FloatingBallManager.getInstance(activity.applicationContext)
                if (floatBall != null) {
                    floatBall.refreshBoosterVolume()
                }
                fragment.logVolumeLevel(fragment.lastProgress)
                return Unit
            }
        }
    }
}
