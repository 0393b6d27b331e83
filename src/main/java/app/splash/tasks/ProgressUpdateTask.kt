/*
 * Copies a ValueAnimator's current Int value into the splash screen's progressAd with animation
 * enabled; both taskId branches do exactly the same. The animated value must be an Int or the cast
 * throws.
 */
package app.splash.tasks

import android.animation.ValueAnimator
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

class ProgressUpdateTask(
    val animation: ValueAnimator,
    val activity: SplashActivity,
    val taskId: Int,
) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                val progress = animation.animatedValue as Int
                activity.progressAd.setProgress(progress, true)
            }

            else -> {
                val progress = animation.animatedValue as Int
                activity.progressAd.setProgress(progress, true)
            }
        }
    }
}
