/*
 * Starts an endless scale pulse on a view and stops it when the view leaves the window.
 */
package anim

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.view.View

/** Draws attention to a dialog's main button: a gentle repeating pulse while it is attached. */
fun animateButton(context: Context, view: View) {
    val scale = 1.06f
    val pulse = ObjectAnimator.ofPropertyValuesHolder(
        view,
        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scale),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scale),
    )
    pulse.duration = 600
    // REVERSE with 600 ms per run makes one grow-and-shrink cycle between scale 1 and 1.06 take
    // 1200 ms.
    pulse.repeatMode = ValueAnimator.REVERSE
    pulse.repeatCount = ValueAnimator.INFINITE
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        // The pulse is only cancelled, never restarted, so a view attached again later stays
        // still.
        override fun onViewDetachedFromWindow(v: View) = pulse.cancel()
    })
    pulse.start()
}
