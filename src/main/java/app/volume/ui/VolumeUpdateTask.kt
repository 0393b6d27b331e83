/*
 * Applies a volume value in one of two modes, fixed by which secondary constructor builds it.
 * Built with an activity, it maps the value to a system volume level and updates audio, the seek
 * bar and the saved scale factor. It then refreshes the volume notification and the floating ball.
 * Built with an action, it animates the knob needle toward the value and runs that action.
 */
package app.volume.ui

import android.animation.ValueAnimator
import androidx.fragment.app.FragmentActivity
import app.audio2.AdType
import app.audio2.VolumeHelper
import app.prompt.VolumeController
import app.settings.AppSettings
import functions.Action

class VolumeUpdateTask private constructor(
    private val kind: Int,
    private val fragment: VolumeFragment,
    private val value: Float,
    private val target: Any
) : Action {
    override fun invoke() {
        if (kind != 0) {
            val context = target as FragmentActivity
            val volume = VolumeController.lock.getVolumeInfo(context.applicationContext).findLevelIndex(value)
            fragment.currentSystemVolume = volume
            fragment.audioManagerUtil.setVolume(volume)

            // The seek bar is read here without the guard used elsewhere, so it must already be
            // bound when this runs.
            val progress = fragment.sbVolumeProgress
            progress.progress = value.toInt()

            AppSettings.getSettings(context).setScaleFactor(value)
            VolumeHelper.updateNotification(AdType.SYSTEM_VOLUME)
            val ball = FloatingBallManager.getInstance(context.applicationContext)
            if (ball != null) {
                ball.refreshBoosterVolume()
            }
        } else {
            val anim = ValueAnimator.ofFloat(fragment.knobNeedleView.progress, value)
            anim.duration = fragment.delayMillis
            anim.addUpdateListener { valueAnimator ->
                fragment.knobNeedleView.setProgress(valueAnimator.animatedValue as Float)
            }
            anim.addListener(KnobAnimatorListener(fragment, value))
            anim.start()
            (target as Action).invoke()
        }
    }

    constructor(fragment: VolumeFragment, value: Float, target: Action) : this(
        0,
        fragment,
        value,
        target
    )

    constructor(fragment: VolumeFragment, target: FragmentActivity, value: Float) : this(
        1,
        fragment,
        value,
        target
    )
}
