/*
 * When a progress animation ends, sets the progress view and seek bar exactly to targetProgress,
 * so both finish on the intended value. Android also calls onAnimationEnd after a cancel, so this
 * runs in that case too.
 */
package app.equalizer

import android.animation.Animator
import lanrilor.sound.loud.speaker.booster.view.ProgressView
import lanrilor.sound.loud.speaker.booster.view.VerticalSeekBar

class ProgressAnimatorEndListener(
    val progressView: ProgressView,
    val targetProgress: Float,
    val controller: EqualizerAdapter,
    val seekBar: VerticalSeekBar
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // For example, a target of 75 with maxProgress 100 gives 0.75; the seek bar gets the
        // truncated integer 75.
        val percent = targetProgress / controller.maxProgress.toFloat()
        progressView.setPercent(percent)
        seekBar.setProgress(targetProgress.toInt())
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
