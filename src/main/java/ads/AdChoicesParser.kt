package ads

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View

/** Touch feedback of dialog buttons: the view shrinks ([applyPressEffect]) or dims ([applyClickEffect]) while pressed. */
object AdChoicesParser {

    @JvmStatic
    fun applyPressEffect(context: Context, view: View) {
        val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        setPressedFeedback(view) { pressed ->
            val scale = if (pressed) 0.95f else 1f
            view.animate().scaleX(scale).scaleY(scale).setDuration(duration).start()
        }
    }

    @JvmStatic
    fun applyClickEffect(context: Context, view: View) {
        val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        setPressedFeedback(view) { pressed ->
            view.animate().alpha(if (pressed) 0.6f else 1f).setDuration(duration).start()
        }
    }

    /** Dialog buttons' other names for [applyPressEffect]. */
    @JvmStatic
    fun decorate(context: Context, view: View) = applyPressEffect(context, view)

    @JvmStatic
    fun applyTo(context: Context, view: View) = applyPressEffect(context, view)

    // The touch is not consumed, so the view's own click listener still runs
    @SuppressLint("ClickableViewAccessibility")
    private fun setPressedFeedback(view: View, onPressed: (Boolean) -> Unit) {
        view.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> onPressed(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onPressed(false)
            }
            false
        }
    }
}
