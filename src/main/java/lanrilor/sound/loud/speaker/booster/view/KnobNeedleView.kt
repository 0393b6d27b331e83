/*
 * Draws a rotating knob needle from theme-chosen bitmaps and turns drags around the view centre
 * into a 0–100 progress value. applyTheme clears the bitmaps, starts two Glide bitmap loads
 * (normal and locked), and sets the rotation offset and the angle limits for the current theme.
 * onTouchEvent turns each move into an angle change through angleOf and clamps degree between
 * startAngle and endAngle. It reports start, angle, value and animateTo calls to the
 * KnobController listener. startAngle and endAngle live in the companion object, so every instance
 * shares them and the last applyTheme call sets them for all.
 */
package lanrilor.sound.loud.speaker.booster.view

import ads.util.AdUtils
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.support.v4.media.session.p_2
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.knobs.KnobController
import app.knobs.KnobNeedleTarget
import app.resources.ResourceIds
import kotlin.math.abs
import theme.ThemeConfig
import lanrilor.sound.loud.speaker.booster.R

class KnobNeedleView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0), ThemeConfig {
    private var radius = 0f
    private var lastAngle = 0f
    private var listener: KnobController? = null
    var secondBitmap: Bitmap? = null
    var sourceRect: RectF? = null
    private var targetRect: RectF? = null
    var bitmap: Bitmap? = null
    private var bitmapWidth = 0
    private var rotationOffset = 0f
    private var rotatable = false
    private var enabled = true
    /**
     * Fixed at construction. When true, the needle is drawn flipped horizontally, and both
     * progress and the angle sent to the listener are reversed.
     */
    private val mirrored: Boolean = p_2.z(context!!)
    /**
     * Starts at the end that reads as progress 0 (endAngle when mirrored, startAngle otherwise),
     * using the companion limits current at construction.
     */
    private var degree = if (mirrored) endAngle else startAngle
    // Selects which set of theme attributes supplies the needle assets
    private val compact: Boolean
    /**
     * Set once listener.start() has been sent for the current gesture, so start fires once per
     * drag. ACTION_DOWN and ACTION_UP clear it.
     */
    private var dragging = false

    init {
        val typedArray = getContext().obtainStyledAttributes(attrs, ResourceIds.AppcompatImagetextview, 0, 0)
        compact = typedArray.getBoolean(2, true) // Compact mode is true by default
        typedArray.recycle()
        applyTheme(context)
    }

    override fun getThemeTitle(context: Context): String {
        return AdUtils.getThemeName(context)
    }

    override fun getThemeStyle(resId: Int, context: Context): Int {
        return AdUtils.resolveThemeResId(resId, context, this)
    }

    override fun getThemeValue(
        context: Context,
        attr: Int,
        defaultResId: Int
    ): Int {
        return AdUtils.resolveThemeAttrOrDefault(this, context, attr, defaultResId)
    }

    override fun getThemeColor(context: Context): Int {
        return AdUtils.getThemeStyleResId(context)
    }

    override fun applyTint(
        appCompatImageView: AppCompatImageView,
        activity: Activity?,
        drawableRes: Int,
        colorStateList: ColorStateList?
    ) {
        AdUtils.loadTintedDrawable(appCompatImageView, activity, drawableRes, colorStateList)
    }

    /**
     * Can be called again to re-theme. It nulls both bitmaps and both rects, so drawing stops
     * until the new loads arrive, and the next draw rebuilds targetRect from the view size.
     */
    fun applyTheme(context: Context) {
        // Initial variables
        sourceRect = null
        targetRect = null
        radius = 0f
        bitmap = null
        secondBitmap = null
        // Chooses the onDraw path: centred translation when true, rect-to-rect scaling when false.
        rotatable = AdUtils.isPaidTheme(this, context)

        val bitmapWidth: Int
        val normalId: Int
        val lockedId: Int
        // The non-compact and compact modes read different theme attributes for size and
        // drawables, and both fall back to knob_needle. The size resource is converted to a pixel
        // width used for both sides of the Glide override.
        if (!compact) {
            bitmapWidth = com.bumptech.glide.c_2.r(
                AdUtils.resolveThemeAttrOrDefault(this, context, 2130970187, R.dimen.knob_size), context
            )
            normalId = AdUtils.resolveThemeAttrOrDefault(this, context, 2130970198, R.drawable.knob_needle)
            lockedId = AdUtils.resolveThemeAttrOrDefault(this, context, 2130970197, R.drawable.knob_needle)
        } else {
            bitmapWidth = com.bumptech.glide.c_2.r(
                AdUtils.resolveThemeAttrOrDefault(this, context, 2130969078, R.dimen.knob_size_large), context
            )
            normalId = AdUtils.resolveThemeAttrOrDefault(this, context, 2130969075, R.drawable.knob_needle)
            lockedId = AdUtils.resolveThemeAttrOrDefault(this, context, 2130969074, R.drawable.knob_needle)
        }

        // Load normal
        val normalRequest = com.bumptech.glide.Glide.with(context)
            .asBitmap()
            .load(normalId)
            .override(bitmapWidth, bitmapWidth)
        // The loads finish asynchronously. Until a bitmap arrives, onDraw returns early and
        // updateRadius leaves radius at 0.
        normalRequest.into(KnobNeedleTarget(this, 0))

        // Load locked
        val lockedRequest = com.bumptech.glide.Glide.with(context)
            .asBitmap()
            .load(lockedId)
            .override(bitmapWidth, bitmapWidth)
        lockedRequest.into(KnobNeedleTarget(this, 1))

        // Per-theme needle offset and rotation limits
        rotationOffset = 43f
        // These assignments change the shared companion limits. Themes not named below keep offset
        // 43, start 45 and end 315.
        startAngle = 45f
        endAngle = 315f
        when (AdUtils.getThemeName(context)) {
            getThemeCost5(), getThemeCost1() -> {
                startAngle = 43f
                endAngle = 318f
            }
            getThemeCost3() -> {
                startAngle = 50f
                endAngle = 315f
            }
            getThemeDefault() -> {
                rotationOffset = 180f
            }
            getThemeFree1(), getThemeFree2() -> {
                rotationOffset = if (compact) 180f else -43f
            }
        }
        invalidate()
    }

    /**
     * radius is half of the smaller of the view width and the bitmap width; for a 400 px view with
     * a 300 px bitmap it is 150. onTouchEvent passes it to angleOf as the centre coordinate. It
     * does nothing until the view is laid out and the normal bitmap is loaded.
     */
    fun updateRadius() {
        if (width == 0 || bitmap == null) return
        bitmapWidth = bitmap!!.width
        bitmap!!.height.toFloat()
        radius = (if (width < bitmapWidth) width.toFloat() else bitmapWidth.toFloat()) / 2f
    }

    override fun getThemeCost1(): String {
        AdUtils.refreshThemeCache1()
        return "cost1"
    }

    override fun getThemeCost2(): String {
        AdUtils.refreshThemeCache2()
        return "cost2"
    }

    override fun getThemeCost3(): String {
        AdUtils.refreshThemeCache3()
        return "cost3"
    }

    override fun getThemeCost4(): String {
        AdUtils.refreshThemeCache4()
        return "cost4"
    }

    override fun getThemeCost5(): String {
        AdUtils.refreshThemeCache5()
        return "cost5"
    }

    override fun getThemeDefault(): String {
        AdUtils.refreshThemeCache6()
        return "default"
    }

    override fun getThemeFree1(): String {
        AdUtils.refreshThemeCache7()
        return "free1"
    }

    override fun getThemeFree2(): String {
        AdUtils.refreshThemeCache8()
        return "free2"
    }

    /**
     * Clamps into the limits; with 45..315, a value of 330 becomes 315. postInvalidate lets this
     * be called off the UI thread.
     */
    private fun updateDegree(degree: Float) {
        this.degree = degree
        if (this.degree > endAngle) this.degree = endAngle
        if (this.degree < startAngle) this.degree = startAngle
        postInvalidate()
    }

    /**
     * Reverses degree inside the range when mirrored. With limits 45..315, degree 100 maps to 45 +
     * 315 - 100 = 260.
     */
    private fun getRotationDegree(): Float {
        return if (mirrored) startAngle + endAngle - degree else degree
    }

    override fun onDraw(canvas: Canvas) {
        val centerX = width / 2f
        val centerY = height / 2f
        if (mirrored)
            canvas.scale(-1f, 1f, centerX, centerY)

        if (rotatable) {
            // The normal bitmap is drawn while enabled and the locked one while disabled. If the
            // needed one has not loaded, nothing is drawn.
            val bmp = (if (enabled) bitmap else secondBitmap) ?: return
            val width = bmp.width.toFloat()
            val height = bmp.height.toFloat()
            val matrix = Matrix()
            val x = (getWidth() - width) / 2f
            val y = (getHeight() - height) / 2f

            matrix.setTranslate(x, y)
            // The rotation is degree minus rotationOffset about the view centre. With offset 43
            // and degree 45, the artwork turns by 2°.
            matrix.postRotate(degree - rotationOffset, centerX, centerY)

            // Save state
            canvas.save()

            // Mirror
            if (mirrored)
                canvas.scale(-1f, 1f, getWidth() * 0.5f, getHeight() * 0.5f)

            canvas.setDrawFilter(drawFilter)
            // Draw
            canvas.drawBitmap(bmp, matrix, null)

            // Restore state
            canvas.restore()

        } else {
            // This path also needs sourceRect, which is assigned from outside this class.
            // targetRect is built once from the current view size and cached until applyTheme
            // clears it.
            val source = sourceRect ?: return
            val bmp = (if (enabled) bitmap else secondBitmap) ?: return
            val matrix = Matrix()
            val target = targetRect ?: RectF(0f, 0f,
                getWidth().toFloat(), getHeight().toFloat()
            ).also { targetRect = it }

            // The bitmap is scaled into the view and centred on it, so it turns about its own centre.
            matrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER)
            matrix.postRotate(degree - rotationOffset, centerX, centerY)

            // Save state
            canvas.save()

            // Mirror
            if (mirrored)
                canvas.scale(-1f, 1f, getWidth() * 0.5f, getHeight() * 0.5f)

            canvas.setDrawFilter(drawFilter)
            // Draw
            canvas.drawBitmap(bmp, matrix, null)

            // Restore state
            canvas.restore()
        }
    }

    // Adjust width and height into square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both dimensions use the spec with the smaller size, so the view is square. A 300×500
        // offer measures as 300×300.
        if (View.MeasureSpec.getSize(widthMeasureSpec) < View.MeasureSpec.getSize(heightMeasureSpec)) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateRadius()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enabled) {
            // While disabled, any touch cancels the listener and is not consumed.
            if (listener != null) listener!!.cancel()
            return false
        }
        // Retries the radius in case a size change happened before the bitmap arrived. The touch
        // is ignored if neither is ready yet.
        if (radius == 0f) {
            updateRadius()
            if (radius == 0f) return false
        }

        // Keeps a scrolling parent from taking over the drag.
        parent.requestDisallowInterceptTouchEvent(true)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only records the start angle; degree changes only on ACTION_MOVE.
                lastAngle = angleOf(radius, event.x, event.y)
                dragging = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val angle = angleOf(radius, event.x, event.y)
                var change = angle - lastAngle
                // Adjust angle changes
                if (change < -270) change += 360
                if (change > 270) change -= 360
                // Increase angles and limit
                degree += change
                if (degree > endAngle) degree = endAngle
                if (degree < startAngle) degree = startAngle
                // The listener hears only real movement. A clamped degree still sends the clamped
                // values.
                if (listener != null && change != 0f) {
                    if (!dragging) {
                        listener!!.start()
                        dragging = true
                    }
                    listener!!.setAngle(getRotationDegree())
                    listener!!.updateValue(progress, true)
                }
                lastAngle = angle
                postInvalidate()
                return true
            }
            MotionEvent.ACTION_UP -> {
                dragging = false
                if (listener != null)
                    // On release the listener animates to the final progress. The true flag is
                    // passed here, as in the drag updates, while setProgress passes false.
                    listener!!.animateTo(progress, true)
                return true
            }
            else -> return true
        }
    }

    /**
     * Linear over the limits: degree 180 with 45..315 gives (135)·100/270 = 50, and mirroring
     * turns 30 into 70.
     */
    val progress: Float
        get() {
            val progress = (degree - startAngle) * 100 / (endAngle - startAngle)
            return if (mirrored) 100 - progress else progress
        }
    /**
     * Reverse of progress: value 25, not mirrored, gives 0.25·270 + 45 = 112.5°. The listener gets
     * the new angle and value with the false flag and no start call.
     */
    fun setProgress(value: Float) {
            val fraction = (if (mirrored) 100 - value else value) / 100
            updateDegree((endAngle - startAngle) * fraction + startAngle)
            if (listener != null) {
                listener!!.setAngle(getRotationDegree())
                listener!!.updateValue(progress, false)
                listener!!.animateTo(progress, false)
            }
        }

    fun setEnable(enable: Boolean) {
        enabled = enable
        invalidate()
    }

    fun setOnChangeListener(onChangeListener: KnobController?) {
        listener = onChangeListener
    }

    companion object {
        private val drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        var startAngle = 45f
            private set
        var endAngle = 315f
            private set

        /**
         * Returns the angle of the touch around point (c, c) in degrees 0–360, measured clockwise
         * from the right because screen y grows downward. A touch 10 px right of and 10 px above
         * the centre gives atan(1) = π/4 in the top-right case, so 2π − π/4 = 315°.
         */
        fun angleOf(centerOfRotation: Float, touchX: Float, touchY: Float): Float {
            val cX = touchX - centerOfRotation
            val cY = touchY - centerOfRotation
            var angle: Double
            if (cX == 0f) {
                angle = if (cY > 0) {
                    Math.PI / 2
                } else {
                    -Math.PI / 2
                }
            } else {
                val atan = Math.atan(abs(cY / cX).toDouble()) // ATAN [0, PI/2]
                angle = if (cX > 0) {
                    if (cY >= 0) {
                        // BOTTOM_RIGHT < 90
                        atan
                    } else {
                        // TOP_RIGHT [270, 360]
                        Math.PI * 2 - atan
                    }
                } else {
                    if (cY >= 0) {
                        // BOTTOM_LEFT [90, 180]
                        Math.PI - atan
                    } else {
                        // TOP_LEFT (180, 270]
                        Math.PI + atan
                    }
                }
            }
            return (angle * 180 / Math.PI).toFloat()
        }
    }
}
