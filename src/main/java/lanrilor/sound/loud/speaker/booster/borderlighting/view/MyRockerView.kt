package lanrilor.sound.loud.speaker.booster.borderlighting.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.handler.OnTypeSelectedListener
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

/**
 * Joystick that moves the hole of the edge lighting: while the knob is held off centre it reports
 * the direction (degrees, 0 = right, 90 = down) and how far out it is (level 0..[MAX_LEVEL]).
 */
class MyRockerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface OnAngleChangeListener {
        fun onStart()
        fun onAngleChange(angle: Double)
        fun onFinish()
    }

    private val basePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = 4f
    }
    private val knobPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    private var knobX = 0f
    private var knobY = 0f
    private var angleListener: OnAngleChangeListener? = null
    private var distanceListener: OnTypeSelectedListener? = null
    private var lastLevel = -1

    private val centerX get() = width / 2f
    private val centerY get() = height / 2f
    private val knobRadius get() = min(width, height) / 6f
    // How far the knob's centre may move from the view's centre
    private val range get() = min(width, height) / 2f - knobRadius

    fun setOnAngleChangeListener(listener: OnAngleChangeListener) {
        angleListener = listener
    }

    fun setOnDistanceLevelListener(listener: OnTypeSelectedListener) {
        distanceListener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        knobX = centerX
        knobY = centerY
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(centerX, centerY, range + knobRadius - basePaint.strokeWidth, basePaint)
        canvas.drawCircle(knobX, knobY, knobRadius, knobPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                lastLevel = -1
                angleListener?.onStart()
                moveKnob(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> moveKnob(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                knobX = centerX
                knobY = centerY
                invalidate()
                distanceListener?.onDistanceLevel(0)
                angleListener?.onFinish()
            }
        }
        return true
    }

    private fun moveKnob(x: Float, y: Float) {
        val dx = x - centerX
        val dy = y - centerY
        val distance = hypot(dx, dy)
        val limit = range
        if (limit <= 0f) return
        // Outside the range the knob stays on its edge, in the same direction
        val scale = if (distance > limit) limit / distance else 1f
        knobX = centerX + dx * scale
        knobY = centerY + dy * scale
        invalidate()

        val level = (min(distance, limit) / limit * MAX_LEVEL).toInt()
        if (level != lastLevel) {
            lastLevel = level
            distanceListener?.onDistanceLevel(level)
        }
        if (distance > 0f) {
            var angle = Math.toDegrees(atan2(dy, dx).toDouble())
            if (angle < 0) angle += 360.0
            angleListener?.onAngleChange(angle)
        }
    }

    companion object {
        const val MAX_LEVEL = 10
    }
}
