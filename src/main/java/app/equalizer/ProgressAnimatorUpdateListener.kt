/*
 * On every animation frame, shows the animated value as a fraction of the adapter's maxProgress on
 * the progress view and moves the seek bar to that value truncated to an integer.
 */
package app.equalizer

import android.animation.ValueAnimator
import lanrilor.sound.loud.speaker.booster.view.ProgressView
import lanrilor.sound.loud.speaker.booster.view.VerticalSeekBar

class ProgressAnimatorUpdateListener(
    val progressView: ProgressView, val controller: EqualizerAdapter, val seekBar: VerticalSeekBar
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(it: ValueAnimator) {
        // The animator must produce Float values, or this cast throws.
        val animatedValue = it.animatedValue as Float
        val percent = animatedValue / controller.maxProgress.toFloat()
        progressView.setPercent(percent)
        seekBar.setProgress(animatedValue.toInt())
    }
}
