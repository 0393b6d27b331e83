/*
 * Feeds each animation frame to one of three targets chosen by kind: an Int to a ProgressBar with
 * animated movement, or a Float either to the VolumeFragment needle or to the alpha of d.
 */
package app.volume.ui

import android.animation.ValueAnimator
import android.widget.ProgressBar

class ProgressUpdateListener(
    private val target: Any,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Kind and target must match, or the casts throw.
        when (kind) {
            0 -> {
                val progress = animation.animatedValue as Int
                (target as ProgressBar).setProgress(progress, true)
            }
            1 -> {
                val actualMax = animation.animatedValue as Float
                (target as VolumeFragment).knobNeedleView.setProgress(actualMax)
            }
            else -> {
                val delegate = target as Y4.i_2
                delegate.d.alpha = animation.animatedValue as Float
            }
        }
    }
}
