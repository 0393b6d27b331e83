/*
 * Dims the overlay and erases a rounded rectangle over one chosen view, placing a tooltip from an
 * inflated layout just under it. setHighLight records the view, reads its global visible rect into
 * highlightRect and copies that into highlightBounds as floats. Each onDraw fills the dim colour,
 * clears highlightBounds with corner radius from c_2.r and then calls positionTooltip.
 * onAttachedToWindow must have run for the tooltip to exist, and dismiss detaches the overlay and
 * then calls dismissListener.
 */
package app.overlay

import ads.util.AdUtils
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.support.v4.media.session.p_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.c_2
import app.prompt.PopupDismissListener
import lanrilor.sound.loud.speaker.booster.R

class RoundedHighlightOverlay(
    val activity: Activity,
    val dismissListener: PopupDismissListener
) : FrameLayout(activity) {
    /**
     * Carries the CLEAR transfer mode, so the rounded rectangle it draws becomes a transparent
     * hole in the dim fill.
     */
    val highlightPaint = Paint()
    val dimColor = Color.parseColor("#99000000")
    /** MainActivityHandler's name for [activity]. */
    val hostActivity: Activity get() = activity
    var highlightView: View? = null
    @get:JvmName("getTooltipContent")
    var tooltipView: View? = null
    /**
     * Null until setHighLight runs; after that it is never null, even for a null view, because
     * highlightRect is copied whatever it holds.
     */
    var highlightBounds: RectF? = null
    val highlightRect = Rect()

    init {
        val mode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        try {
            highlightPaint.isAntiAlias = true
            highlightPaint.xfermode = mode
            // Together with setWillNotDraw(false), gives the view its own buffer and makes onDraw
            // run, so CLEAR erases only the dim layer.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            setWillNotDraw(false)
        } catch (ex: Throwable) {
            AdUtils.logError("eoglpsebd", ex)
        }
    }

    // Places the tooltip just below the highlighted view, aligned to its start or end edge.
    fun positionTooltip() {
        tooltipView ?: return
        val highlight = highlightView ?: return
        val coords = IntArray(2)
        highlight.getLocationInWindow(coords)
        val y = (coords[1] + highlight.height)
        // Else-branch example: highlight.x 40, width 120, tooltip width 200 and an offset of 24
        // give 40 + 120 - 200 + 24 = -16, which can put the tooltip partly off the left edge.
        val x = if (p_2.z(activity)) {
            (highlight.x - resources.getDimensionPixelOffset(R.dimen.space_18)).toFloat()
        } else {
            (highlight.x + highlight.width - tooltipView!!.width + resources.getDimensionPixelOffset(R.dimen.space_18))
        }

        // Compares whole pixels before writing, since each move invalidates the overlay and onDraw
        // calls this method again.
        if (tooltipView!!.y.toInt() != y) {
            tooltipView!!.y = y.toFloat()
        }

        if (tooltipView!!.x.toInt() != x.toInt()) {
            tooltipView!!.x = x
        }
    }

    fun dismiss() {
        try {
            visibility = View.GONE
            (parent as? ViewGroup)?.removeView(this)
            dismissListener.onDismiss()
        } catch (ex: Throwable) {
            AdUtils.logError("eoglpsebd", ex)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            removeAllViews()
            val inflator = LayoutInflater.from(context)
            val root = inflator.inflate(R.layout.view_rounded_highlight_overlay, this, false)
            addView(root, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            tooltipView = root.findViewById(R.id.fl_highlight_hint)
        } catch (ex: Throwable) {
            AdUtils.logError("eoglpsebd", ex)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            if (highlightView == null) return
            canvas.drawColor(dimColor)
            // The same value from c_2.r is used for both the x and y corner radius.
            highlightBounds?.run {
                val radius = c_2.r(R.dimen.size_4, context)
                canvas.drawRoundRect(this, radius.toFloat(), radius.toFloat(), highlightPaint)
            }

            positionTooltip()
        } catch (ex: Throwable) {
            AdUtils.logError("eoglpsebd", ex)
        }
    }

    fun setHighLight(view: View?) {
        highlightView = view
        // With a null view the rect keeps its earlier contents, and those are what highlightBounds
        // copies next.
        highlightRect.run {
            view?.getGlobalVisibleRect(this)
        }

        highlightBounds = RectF(highlightRect)
    }
}
