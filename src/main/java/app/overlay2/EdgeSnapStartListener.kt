/*
 * Moves the overlay window from its current x to x 0 while a ValueAnimator runs, using the same
 * optional y shift as the right-edge listener.
 */
package app.overlay2

import android.animation.ValueAnimator
import android.view.WindowManager
import kotlin.jvm.internal.Ref

/**
 * 动画监听器：快速回到最左边（初始位置靠左侧时使用）
 */
class EdgeSnapStartListener(
    private val layoutParams: WindowManager.LayoutParams,
    private val startX: Int,
    private val offsetHolder: Ref.IntRef,
    private val view: FloatingButtonView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        // Because the fraction runs from 1 to 0, x scales down to the left edge. For example,
        // startX 300 gives 300, then 150 at 0.5, then 0.
        layoutParams.x = (startX * fraction).toInt()
        if (offsetHolder.element != 0) {
            layoutParams.y = (view.savedY + offsetHolder.element * fraction).toInt()
        }
        // Any exception from updateViewLayout, such as when the view is no longer attached, is
        // dropped so later frames still run.
        runCatching {
            view.windowManager?.updateViewLayout(view, layoutParams)
        }
    }
}
