/*
 * Paints a shape filled with a diagonal two-color gradient. The shape has rounded top-right and
 * bottom-left corners, and its other two corners are square. onBoundsChange rebuilds the outline
 * path and the gradient shader in local coordinates each time the bounds change. draw shifts the
 * canvas to the bounds' origin, and in right-to-left layout it mirrors the canvas horizontally so
 * the rounded corners swap sides. The colors are resolved once from theme attributes, with
 * fallbacks, and nothing is drawn until a non-empty bounds has produced a path.
 */
package app.setting.handlers

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View

import androidx.core.graphics.withTranslation

import kotlin.math.min

import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity

class GradientTabDrawable(context: NotificationStyleActivity) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Resolved through MaterialColors.getColor, which returns START_COLOR when the theme attribute
     * does not resolve.
     */
    private val startColor: Int = com.google.android.material.color.MaterialColors.getColor(
        context,
        2130969745,
        START_COLOR
    )
    private val endColor: Int = com.google.android.material.color.MaterialColors.getColor(
        context,
        2130969744,
        END_COLOR
    )
    /**
     * 24dp converted to pixels, for example 72px at a display density of 3.0.
     */
    private val cornerRadius: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        24f,
        context.resources.displayMetrics
    )
    /**
     * The outline uses drawable-local coordinates with the origin at the bounds' top-left corner.
     * It is reset and rebuilt in onBoundsChange and reused by every draw call.
     */
    private val path = Path()

    /**
     * Mirroring is decided from layoutDirection at draw time, so a redraw is all that is needed,
     * and returning true reports that the appearance changed.
     */
    override fun onLayoutDirectionChanged(layoutDirection: Int): Boolean {
        invalidateSelf()
        return true
    }

    override fun draw(canvas: Canvas) {
        // The path stays empty until onBoundsChange has seen a positive width and height.
        if (path.isEmpty) return
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        val width = bounds.width().toFloat()
        val left = bounds.left.toFloat()
        val top = bounds.top.toFloat()
        // The path is local, so the canvas is moved to the bounds origin first. The RTL mirror
        // pivots on width/2 to keep the shape inside the bounds: with width 200, x=0 maps to 200
        // and x=200 maps to 0.
        canvas.withTranslation(left, top) {
            if (isRtl) {
                scale(-1f, 1f, width / 2, 0f)
            }
            drawPath(path, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        if (paint.alpha != alpha) {
            paint.alpha = alpha
            invalidateSelf()
        }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Reported as auto-mirrored because draw already flips itself for RTL.
     */
    override fun isAutoMirrored(): Boolean {
        return true
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val width = this.bounds.width().toFloat()
        val height = this.bounds.height().toFloat()
        if (width <= 0f || height <= 0) {
            return
        }
        // The radius is capped at half the width and at the full height so the arcs fit. For
        // example, 100x30 bounds with a 72px radius gives min(50, 30) = 30.
        var cornerRadius = min(width / 2, height)
        // The configured radius is used unless it does not fit into the bounds
        if (!(this.cornerRadius > cornerRadius)) {
            cornerRadius = this.cornerRadius
        }
        path.reset()
        path.moveTo(0f, 0f)
        path.lineTo(width - cornerRadius, 0f)
        // Top-right corner: a quarter arc from 270° to 360° inside the square at the right edge,
        // ending at (width, radius).
        path.arcTo(
            RectF(
                width - 2 * cornerRadius,
                0f,
                width,
                2 * cornerRadius
            ),
            270f,
            90f,
            false
        )
        // The bottom-right corner stays square.
        path.lineTo(width, height)
        path.lineTo(cornerRadius, height)
        // Bottom-left corner: a quarter arc from 90° to 180°, ending at (0, height - radius). The
        // closing line leaves the top-left corner square.
        path.arcTo(
            RectF(
                0f,
                height - 2 * cornerRadius,
                2 * cornerRadius,
                height
            ),
            90f,
            90f,
            false
        )
        path.lineTo(0f, 0f)
        path.close()
        // The gradient runs from the top-left to the bottom-right in local coordinates, so it
        // flips together with the path in RTL. CLAMP holds the end colors beyond that line.
        paint.shader = LinearGradient(
            0f,
            0f,
            width,
            height,
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )
    }

    companion object {
        /**
         * These fallback colors are used only when the theme attributes in the color lookups do
         * not resolve.
         */
        val START_COLOR = Color.parseColor("#56FF9A")
        val END_COLOR = Color.parseColor("#00FFD1")
    }
}
