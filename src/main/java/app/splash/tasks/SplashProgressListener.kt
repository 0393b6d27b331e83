/*
 * On each animator frame, posts a ProgressUpdateTask to the activity's handler instead of updating
 * the view here. Id 0 posts task id 0, and any other id posts task id 1.
 */
package app.splash.tasks

import android.animation.ValueAnimator
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

class SplashProgressListener(
    val activity: SplashActivity,
    val taskId: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (taskId) {
            0 -> {
                activity.handler.post(ProgressUpdateTask(animation, activity, 0))
            }

            else -> {
                activity.handler.post(ProgressUpdateTask(animation, activity, 1))
            }
        }
    }
}
