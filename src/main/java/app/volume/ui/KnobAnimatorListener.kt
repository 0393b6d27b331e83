/*
 * Keeps a VolumeFragment in its dragging state while a knob animation runs. At the start it
 * records a unique timestamp; at the end it clears both fields and sets the needle to the target
 * progress.
 */
package app.volume.ui

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import app.permission.PermissionHelper

class KnobAnimatorListener(
    private val fragment: VolumeFragment,
    private val targetProgress: Float
) : AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.isUserDragging = false
        fragment.lastUpdateTime = 0L
        fragment.knobNeedleView.setProgress(targetProgress)
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        fragment.isUserDragging = true
        // strictly increasing timestamp shared through Prefs
        var now = System.currentTimeMillis()
        val last = PermissionHelper.lastRequestTime
        // If the clock has not moved past the stored value, one more than it is used. For example,
        // last 1000 and now 1000 gives 1001.
        if (now > last) {
            PermissionHelper.lastRequestTime = now
        } else {
            now = 1L + last
            PermissionHelper.lastRequestTime = now
        }
        fragment.lastUpdateTime = now
    }
}
