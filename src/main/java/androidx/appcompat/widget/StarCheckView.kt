package androidx.appcompat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * The app's own star of the rate dialog (not part of AppCompat). [c] is the checked state that
 * was set, [b] the state drawn; setCheck draws the new state at the peak of a short pop, and
 * copying c to b (as the rate listener does) shows the set state at once.
 */
class StarCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    @JvmField
    var b = false

    @JvmField
    var c = false

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#FFC107")
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * context.resources.displayMetrics.density
        color = Color.parseColor("#FFC107")
    }
    private val star = Path()

    fun setCheck(checked: Boolean) {
        synchronized(this) {
            c = checked
        }
        animate().cancel()
        animate().scaleX(1.2f).scaleY(1.2f).setDuration(80).withEndAction {
            animate().scaleX(1f).scaleY(1f).setDuration(80).start()
        }.start()
        // At the pop's peak, also where another animation cancels the pop (StarAction does).
        postDelayed({
            synchronized(this) {
                b = c
            }
            invalidate()
        }, 80)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom)
        if (size <= 0) return
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val outer = size / 2f - strokePaint.strokeWidth
        val inner = outer * 0.45f
        star.reset()
        for (i in 0 until 10) {
            val r = if (i % 2 == 0) outer else inner
            val angle = Math.toRadians(-90.0 + i * 36.0)
            val x = cx + (r * Math.cos(angle)).toFloat()
            val y = cy + (r * Math.sin(angle)).toFloat()
            if (i == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
        val drawn = synchronized(this) { b }
        canvas.drawPath(star, if (drawn) fillPaint else strokePaint)
    }
}
