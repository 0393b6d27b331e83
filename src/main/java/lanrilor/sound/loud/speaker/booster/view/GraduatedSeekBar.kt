/*
 * Draws a seek bar as a bar split at the progress point, a dot at each step except the current
 * one, and a thumb bitmap or circle at that point. The constructor reads colors, sizes and the
 * thumb resource from styled attributes, builds the two paints and starts a Glide load of the
 * thumb. onDraw uses those fields on every frame. Until thumbBitmap is set, the thumb is drawn as
 * a circle in inactivePaint.
 */
package lanrilor.sound.loud.speaker.booster.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.media.session.p_2
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import app.resources.ResourceIds
import com.bumptech.glide.Glide
import theme.BitmapLoadTarget

/*
* This is a seek bar with graduated dots on it.
* */
class GraduatedSeekBar(context: Context, attrs: AttributeSet?) :
    AppCompatSeekBar(context, attrs, 0) {
    var inactivePaint: Paint = Paint()
    var activePaint: Paint = Paint()
    var trackHeight = 4f
    var dotRadius = 8f
    var thumbRadius = 8f
    @JvmField var thumbBitmap: Bitmap? = null
    val thumbResId: Int

    init {
        // Attributes are read by index: 0 dot color, 1 track color, 2 thumb resource, 3 track
        // height, 4 dot radius, 5 thumb radius. getDimension returns pixels, so the fallbacks 4, 8
        // and 8 are raw pixels.
        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.AppcompatColorstatefulimageview, 0, 0)
        val dotColor = typedArray.getColor(0, Color.BLUE)
        val trackColor = typedArray.getColor(1, Color.BLUE)
        trackHeight = typedArray.getDimension(3, 4f)
        dotRadius = typedArray.getDimension(4, 8f)
        thumbRadius = typedArray.getDimension(5, 8f)
        thumbResId = typedArray.getResourceId(2, 0)
        typedArray.recycle()

        // Prepare drawing
        activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = dotColor
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
        }
        inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = trackColor
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
        }

        // Load the thumb image as a bitmap sized to the thumb diameter
        val thumbBuilder = Glide.with(context)
        // toInt truncates the diameter, e.g. thumbRadius 12.5 requests a 25 by 25 bitmap.
        val thumbSize = (thumbRadius * 2).toInt()
        val thumbBitmapRequest = thumbBuilder.asBitmap().override(thumbSize, thumbSize).load(thumbResId)
        thumbBitmapRequest.into(BitmapLoadTarget(this, 1))
    }

    // Override default seekbar to draw thumb and dots
    override fun onDraw(canvas: Canvas) {
        // The boolean from p_2.z picks the paints. When true, the left bar and the dots below
        // progress use activePaint, and the rest use inactivePaint; when false, the two paints
        // swap.
        val isStyleA = p_2.z(context)
        // Track and dots are inset by the larger of the dot and thumb radius
        var padding = dotRadius
        if (dotRadius < thumbRadius) {
            padding = thumbRadius
        }
        // Example: width 200, dotRadius 8, thumbRadius 12 and max 4 give padding 12. intervalPixel
        // is then (200 - 24) / 4 = 44, and progress 2 puts progressX at 2 * 44 + 12 = 100.
        val originY = height / 2f
        val intervalPixel = (canvas.width - padding * 2) / max.toFloat()
        val progressX = progress * intervalPixel + padding
        val left = padding
        val right = canvas.width - padding
        val top = originY - trackHeight / 2
        val bottom = originY + trackHeight / 2
        canvas.drawRect(left, top, progressX, bottom, if (isStyleA) activePaint else inactivePaint)
        canvas.drawRect(
            progressX,
            top,
            right,
            bottom,
            if (isStyleA) inactivePaint else activePaint
        )
        // This loop draws dots for steps above progress, and the next one draws dots for steps
        // below it. The step at progress gets no dot, so in the example dots sit at x 12, 56, 144
        // and 188, with the thumb at 100.
        run {
            var i = progress + 1
            while (i <= max) {
                if (isStyleA) {
                    canvas.drawCircle(
                        i * intervalPixel + padding,
                        originY,
                        dotRadius,
                        inactivePaint
                    )
                } else {
                    canvas.drawCircle(i * intervalPixel + padding, originY, dotRadius, activePaint)
                }
                i++
            }
        }
        for (i in 0 until progress) {
            if (isStyleA) {
                canvas.drawCircle(i * intervalPixel + padding, originY, dotRadius, activePaint)
            } else {
                canvas.drawCircle(i * intervalPixel + padding, originY, dotRadius, inactivePaint)
            }
        }

        // Draw thumb at position on top of track and dots
        if (thumbBitmap != null) {
            // Offsetting the top-left by thumbRadius centers a bitmap about 2 * thumbRadius wide
            // on the progress point.
            canvas.drawBitmap(
                thumbBitmap!!,
                progressX - thumbRadius,
                originY - thumbRadius,
                null
            )
        } else {
            canvas.drawCircle(progressX, originY, thumbRadius, inactivePaint)
        }

        // super.onDraw runs last, so whatever the base seek bar draws lands on top of the custom
        // track, dots and thumb.
        super.onDraw(canvas)
    }

}
