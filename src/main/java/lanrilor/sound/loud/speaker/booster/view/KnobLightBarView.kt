/*
 * Draws a themed progress arc for a knob. applyTheme picks a drawing mode, a radius, stroke widths
 * and either a sweep gradient or a bitmap load, and onDraw renders the arc for that mode from the
 * current sweep. setDegree clamps an angle into the shared minAngle..maxAngle range and hands it
 * to setProgress, which turns a 0..100 value into sweepAngle and secondSweep; onDraw reads both on
 * every frame. Each drawing branch needs a shader on its paint, so nothing is drawn until one is
 * set, either by createSweepGradient or by code outside applyTheme. The class also implements
 * ThemeConfig by delegating to AdUtils.
 */
package lanrilor.sound.loud.speaker.booster.view

import ads.util.AdUtils
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.SweepGradient
import android.support.v4.media.session.p_2
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.handler2.ActionDispatcher
import app.knobs.KnobBitmapTarget
import app.knobs.KnobShaderCallback
import app.resources.ResourceIds
import callback.ValueCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.c_2
import theme.ThemeConfig
import lanrilor.sound.loud.speaker.booster.R

/**
 * Needs a non-null AttributeSet, because init dereferences attrs with !!; constructing it from
 * code without attributes throws.
 */
class KnobLightBarView(context: Context, attrs: AttributeSet?) : View(context, attrs),
    ThemeConfig {

    /**
     * Public so code outside the class can change them, such as their shader. onDraw uses
     * strokePaint for the ring modes and fillPaint for the wedge modes, and skips drawing while
     * the chosen paint has no shader.
     */
    @JvmField val strokePaint = Paint()
    @JvmField val fillPaint = Paint()
    /**
     * Reused on every draw and reset before each addArc, so arcs from earlier passes don't pile
     * up.
     */
    private val arcPath = Path()
    private val outlinePath = Path()


    /*** 起始角度 */
    private var startOffset = 0f
    /**
     * Read once in init from the styleable array. Every theme branch uses it to choose the large
     * or small dimensions, colors and bitmap resources.
     */
    private var large = true
    /**
     * Arc radius measured from the point (width/2, width/2); set per theme in applyTheme.
     */
    private var radius = 0f
    private val arcBounds = RectF()
    /**
     * Degrees of the main arc, from 0 to maxAngle - minAngle; set by setProgress and setDegree.
     */
    private var sweepAngle = 0f
    /**
     * Sweep of the inner ring in dualRingMode; at 100 percent it is 9 degrees longer than the full
     * span.
     */
    private var secondSweep = 0f

    /**
     * At most one of these four flags is true after applyTheme. When none is, onDraw falls through
     * to its plain stroked-arc branch.
     */
    private var gradientMode = false
    private var solidMode = false
    private var dualRingMode = false
    private var shadowArcMode = false

    /**
     * Colors for the large sweep gradient, spread evenly by createSweepGradient. applyTheme
     * replaces them only in large gradient themes, so small views keep the previous array.
     */
    private var colors = intArrayOf(
        Color.parseColor("#28CBEB"),
        Color.parseColor("#78DA99"),
        Color.parseColor("#EEEF22"),
        Color.parseColor("#EB3737")
    )

    /**
     * When true, every onDraw branch mirrors the canvas horizontally about the view center.
     */
    val isRtl = p_2.z(context)


    init {
        // Renders this view into a software layer instead of using hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Index 0 of the returned array is read as a boolean, with true as the default.
        val array = context.obtainStyledAttributes(attrs!!, ResourceIds.AppcompatGreendot)
        large = array.getBoolean(0, true)
        startOffset = 90f
        array.recycle()

        strokePaint.apply {
            isAntiAlias = true
            isDither = true
            isFilterBitmap = true
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
        }
        fillPaint.apply {
            isAntiAlias = true
            isDither = true
            isFilterBitmap = true
            strokeCap = Paint.Cap.SQUARE
            style = Paint.Style.FILL_AND_STROKE
        }

        // Called last because applyTheme branches on large, which has to be read first.
        applyTheme(context)
    }

    override fun getThemeTitle(context: Context): String = AdUtils.getThemeName(context)

    override fun getThemeColor(context: Context): Int {
        return AdUtils.getThemeStyleResId(context)
    }

    /**
     * Resets angles, mode flags and shaders to their defaults, then sets the mode, radius, stroke
     * width and shader source for the matching theme, and invalidates. minAngle and maxAngle live
     * in the companion object, so calling this on one view changes the range for every instance.
     * The sweeps are not recomputed here, so a new range only affects sweepAngle on the next
     * setProgress or setDegree.
     */
    fun applyTheme(context: Context) {
        AdUtils.getThemeName(context)
        val res = context.resources

        // default values
        startOffset = 90f
        minAngle = 45f
        maxAngle = 315f
        gradientMode = false
        solidMode = false
        dualRingMode = false
        shadowArcMode = false
        // Clearing both shaders means a bitmap-based theme draws nothing until a new shader is
        // assigned.
        strokePaint.shader = null
        fillPaint.shader = null

        val theme = AdUtils.getThemeName(context)
        // Kotlin checks the branch conditions in order, so each getTheme call up to the matching
        // one runs its AdUtils refresh. A name that matches no branch leaves the defaults and no
        // shader, so onDraw draws nothing.
        when (theme) {
            getThemeDefault() -> {
                gradientMode = true
                if (large) {
                    colors = intArrayOf(
                        Color.parseColor("#28CBEB"),
                        Color.parseColor("#78DA99"),
                        Color.parseColor("#EEEF22"),
                        Color.parseColor("#EB3737")
                    )
                    // The radius and stroke width each add a fraction of c_2.r(size_10dp) to the
                    // base dimension.
                    radius = res.getDimensionPixelSize(R.dimen.knob_radius_large).toFloat()
                        .plus(c_2.r(R.dimen.size_10dp, context) * 0.3f)
                    strokePaint.strokeWidth =
                        c_2.r(R.dimen.size_12dp, context).toFloat()
                            .plus(c_2.r(R.dimen.size_10dp, context) * 0.3f)
                    // This also runs during init, while width is still 0, so createSweepGradient
                    // then centers the gradient on its fallback size.
                    strokePaint.shader = createSweepGradient(large)
                } else {
                    radius = res.getDimensionPixelSize(R.dimen.knob_radius).toFloat()
                    strokePaint.strokeWidth = res.getDimensionPixelSize(R.dimen.size_12dp).toFloat()
                    // Small views get a bitmap shader loaded through Glide instead of a gradient.
                    loadBitmapShader(KnobShaderCallback(this, 0))
                }
            }

            getThemeCost1() -> {
                // This theme has its own offset and range, so the arc starts at 72/2 + 90 = 126
                // degrees and spans 324 - 44 = 280 degrees.
                startOffset = 72f
                minAngle = 44f
                maxAngle = 324f
                solidMode = true
                if (large) {
                    radius = c_2.r(R.dimen.knob_radius_large_fill, context).toFloat()
                    fillPaint.strokeWidth = res.getDimensionPixelSize(R.dimen.size_6dp).toFloat()
                } else {
                    radius = res.getDimensionPixelSize(R.dimen.size_92dp).toFloat()
                    fillPaint.strokeWidth = res.getDimensionPixelSize(R.dimen.knob_stroke_cost1).toFloat()
                }
                // Unlike the other bitmap themes, this passes a ValueCallback wrapping an
                // ActionDispatcher.
                loadBitmapShader(ValueCallback(ActionDispatcher(23, this, context)))
            }

            getThemeCost2() -> {
                // No mode flag is set, so onDraw uses its plain stroked-arc branch; the large view
                // still gets a sweep gradient with these colors.
                if (large) {
                    colors = intArrayOf(
                        Color.parseColor("#FEB702"),
                        Color.parseColor("#D631BB"),
                        Color.parseColor("#B718FF"),
                        Color.parseColor("#2FDDFF")
                    )
                    radius = res.getDimensionPixelSize(R.dimen.knob_radius_large_alt).toFloat()
                    strokePaint.strokeWidth = res.getDimensionPixelSize(R.dimen.knob_stroke_large).toFloat()
                    strokePaint.shader = createSweepGradient(large)
                } else {
                    radius = c_2.r(R.dimen.knob_radius, context).toFloat()
                        .plus(c_2.r(R.dimen.size_10dp, context) * 0.5f)
                    strokePaint.strokeWidth = res.getDimensionPixelSize(R.dimen.size_12dp).toFloat()
                    loadBitmapShader(KnobShaderCallback(this, 1))
                }
            }

            // Another plain stroked arc, using a bitmap shader for both sizes and its own range of
            // 46..323.
            getThemeCost3() -> {
                startOffset = 76f
                minAngle = 46f
                maxAngle = 323f
                if (large) {
                    radius = c_2.r(R.dimen.knob_radius_large_alt, context).toFloat()
                        .plus(c_2.r(R.dimen.size_10dp, context) * 0.4f)
                    strokePaint.strokeWidth = res.getDimensionPixelSize(R.dimen.knob_stroke_cost3_large).toFloat()
                } else {
                    radius = res.getDimensionPixelSize(R.dimen.knob_radius_cost3).toFloat()
                    strokePaint.strokeWidth = res.getDimensionPixelSize(R.dimen.size_8dp).toFloat()
                }
                loadBitmapShader(KnobShaderCallback(this, 2))
            }

            getThemeCost4() -> {
                // Selects the two-ring drawing. The inner ring's radius and the thinner pass's
                // width are read in onDraw, not here.
                dualRingMode = true
                if (large) {
                    radius = res.getDimensionPixelSize(R.dimen.knob_inner_radius).toFloat()
                    strokePaint.strokeWidth = res.getDimensionPixelSize(R.dimen.knob_stroke_large).toFloat()
                } else {
                    radius = res.getDimensionPixelSize(R.dimen.knob_radius_cost4).toFloat()
                    strokePaint.strokeWidth = res.getDimensionPixelSize(R.dimen.size_6dp).toFloat()
                }
                loadBitmapShader(KnobShaderCallback(this, 3))
            }

            // Draws a filled wedge like cost1, shifted by a translate in onDraw. The arc starts at
            // 70/2 + 90 = 125 degrees.
            getThemeCost5() -> {
                startOffset = 70f
                minAngle = 45f
                maxAngle = 325f
                shadowArcMode = true
                if (large) {
                    radius = res.getDimensionPixelSize(R.dimen.knob_radius_large_fill).toFloat()
                    fillPaint.strokeWidth = res.getDimensionPixelSize(R.dimen.size_5dp).toFloat()
                } else {
                    radius = res.getDimensionPixelSize(R.dimen.knob_radius_cost5).toFloat()
                    fillPaint.strokeWidth = res.getDimensionPixelSize(R.dimen.knob_inner_stroke).toFloat()
                }
                loadBitmapShader(KnobShaderCallback(this, 4))
            }

            // Same sizing as the default theme; only the large gradient colors and the small
            // bitmap callback index differ.
            getThemeFree1() -> {
                gradientMode = true
                if (large) {
                    colors = intArrayOf(
                        Color.parseColor("#EBE900"),
                        Color.parseColor("#FF721D"),
                        Color.parseColor("#FF5738"),
                        Color.parseColor("#FF04FC")
                    )
                    radius = res.getDimensionPixelSize(R.dimen.knob_radius_large).toFloat()
                        .plus(c_2.r(R.dimen.size_10dp, context) * 0.3f)
                    strokePaint.strokeWidth =
                        c_2.r(R.dimen.size_12dp, context).toFloat()
                            .plus(c_2.r(R.dimen.size_10dp, context) * 0.3f)
                    strokePaint.shader = createSweepGradient(large)
                } else {
                    radius = res.getDimensionPixelSize(R.dimen.knob_radius).toFloat()
                    strokePaint.strokeWidth = res.getDimensionPixelSize(R.dimen.size_12dp).toFloat()
                    loadBitmapShader(KnobShaderCallback(this, 5))
                }
            }

            // Same sizing as the default theme, with a different gradient palette and callback
            // index.
            getThemeFree2() -> {
                gradientMode = true
                if (large) {
                    colors = intArrayOf(
                        Color.parseColor("#00CFEF"),
                        Color.parseColor("#3E7DFF"),
                        Color.parseColor("#A32FFD"),
                        Color.parseColor("#F63376")
                    )
                    radius = res.getDimensionPixelSize(R.dimen.knob_radius_large).toFloat()
                        .plus(c_2.r(R.dimen.size_10dp, context) * 0.3f)
                    strokePaint.strokeWidth =
                        c_2.r(R.dimen.size_12dp, context).toFloat()
                            .plus(c_2.r(R.dimen.size_10dp, context) * 0.3f)
                    strokePaint.shader = createSweepGradient(large)
                } else {
                    radius = res.getDimensionPixelSize(R.dimen.knob_radius).toFloat()
                    strokePaint.strokeWidth = res.getDimensionPixelSize(R.dimen.size_12dp).toFloat()
                    loadBitmapShader(KnobShaderCallback(this, 6))
                }
            }
        }
        invalidate()
    }

    override fun applyTint(
        iv: AppCompatImageView,
        activity: Activity,
        drawableRes: Int,
        colorStateList: ColorStateList
    ) {
        AdUtils.loadTintedDrawable(iv, activity, drawableRes, colorStateList)
    }

    override fun getThemeStyle(appCompatImageView: Int, context: Context): Int {
        return AdUtils.resolveThemeResId(appCompatImageView, context, this)
    }


    /**
     * Resolves a size and a drawable through AdUtils.resolveThemeAttrOrDefault, giving it a theme
     * attribute and a fallback resource. It then asks Glide for that drawable as a square bitmap
     * widthPx on each side and delivers it to a KnobBitmapTarget built with the callback and this
     * view. Any exception thrown while building the request is logged, and the callback gets null
     * at once.
     */
    private fun loadBitmapShader(callback: ValueCallback<Any?>) {
        try {
            val defaultRes: Int
            val widthPx: Int
            // The large flag selects both the size attribute and the drawable attribute; both
            // branches fall back to the same drawable.
            if (this.large) {
                widthPx = c_2.r(
                    AdUtils.resolveThemeAttrOrDefault(
                        this,
                        context,
                        2130969078,
                        R.dimen.knob_size_large
                    ), context
                )
                defaultRes = AdUtils.resolveThemeAttrOrDefault(
                    this,
                    context,
                    2130969077,
                    R.drawable.knob_light_bitmap
                )
            } else {
                widthPx = c_2.r(
                    AdUtils.resolveThemeAttrOrDefault(
                        this,
                        context,
                        2130970187,
                        R.dimen.knob_size
                    ), context
                )
                defaultRes = AdUtils.resolveThemeAttrOrDefault(
                    this,
                    context,
                    2130970200,
                    R.drawable.knob_light_bitmap
                )
            }
            defaultRes.toString()

            val glideReq = Glide.with(context).asBitmap()
                .load(defaultRes)
                .override(widthPx, widthPx)
            glideReq.into(
                KnobBitmapTarget(
                    callback,
                    this
                )
            )
        } catch (e: Exception) {
            AdUtils.logError("getBitmapShaderError", e)
            callback.invoke(null)
        }
    }

    /**
     * Takes a percentage, normally 0..100, and derives both sweeps from the current range without
     * clamping; it does not redraw. With the default 45..315 range, p = 50 gives fraction 0.5,
     * sweepAngle 135 and secondSweep (270 + 9) * 0.5 = 139.5. degree is left unchanged, so
     * getDegree can disagree after a direct call.
     */
    fun setProgress(p: Float) {
        val fraction = p / 100f
        progress = fraction
        val span = maxAngle - minAngle
        sweepAngle = fraction * span
        secondSweep = (span + 9f) * fraction
    }

    /**
     * Clamps an absolute angle into minAngle..maxAngle and turns it into a sweep. Example: value
     * 30 gives sweep 0 and progress 0, and value 330 gives sweep 270 and progress 1. A value equal
     * to the current one returns early with no redraw.
     */
    fun setDegree(value: Float) {
        if (value == degree) return
        degree = value

        sweepAngle = when {
            value < minAngle -> 0f
            value > maxAngle -> maxAngle - minAngle
            else -> value - minAngle
        }

        // setProgress turns the clamped sweep back into progress, so sweepAngle keeps the value
        // set just above. Example: value 180 with the 45..315 range gives sweep 135 and progress 0.5.
        setProgress(sweepAngle / (maxAngle - minAngle) * 100)
        // postInvalidate queues the redraw, so this may be called off the UI thread.
        postInvalidate()
    }

    fun getDegree(): Float = degree

    /**
     * Returns the fraction 0..1, not the percentage that setProgress takes.
     */
    fun getProgress(): Float = progress

    /**
     * Same AdUtils lookup that loadBitmapShader uses, with this view passed as the config.
     */
    override fun getThemeValue(context: Context, parentRes: Int, childRes: Int): Int {
        return AdUtils.resolveThemeAttrOrDefault(this, context, parentRes, childRes)
    }

    /**
     * Builds the gradient for the large gradient themes so that the colors cover only the visible
     * arc. With startOffset 90, half is 45, start is 45/360 = 0.125 and end is 315/360 = 0.875, so
     * four colors get positions 0.125, 0.375, 0.625 and 0.875.
     */
    private fun createSweepGradient(isLarge: Boolean): SweepGradient {
        // 根据宽度或默认尺寸来获取大小，仅用于计算居中位置
        val sizePx = if (width == 0) {
            if (isLarge) c_2.r(R.dimen.knob_light_size_large, context)
            else c_2.r(R.dimen.knob_light_size, context)
        } else {
            width
        }

        val centerX = sizePx / 2f
        val centerY = sizePx / 2f

        // startOffset是多出来的角度
        val half = startOffset / 2
        val start = (half / 360f) / 1f
        val end = ((360f - half) / 360f) / 1f

        // 颜色均匀分布在 [start, ..., end]
        val colorArr = colors
        // Needs at least two colors; with one, this divides by zero.
        val tailOffset = (end - start) / (colorArr.size - 1)
        val position = FloatArray(colorArr.size).apply {
            for (i in indices) {
                this[i] = start + (tailOffset * i).toFloat()
            }
        }

        return SweepGradient(centerX, centerY, colors, position).apply {
            val matrix = Matrix().apply {
                // SweepGradient position 0 lies at 3 o'clock, and rotating 90 degrees moves it to
                // 6 o'clock. Position 0.125 then lands at 90 + 45 = 135 degrees, where onDraw
                // starts the arc (startOffset / 2 + 90).
                postRotate(90f, centerX, centerY)
            }
            setLocalMatrix(matrix)
        }
    }

    /**
     * Shared by all instances. applyTheme overwrites them per theme, and setDegree and setProgress
     * read them.
     */
    companion object {
        var minAngle = 45f
        var maxAngle = 315f
    }

    /**
     * Last angle passed to setDegree.
     */
    private var degree = 0f
    /**
     * Fraction 0..1 stored by setProgress.
     */
    private var progress = 0f

    /**
     * Picks one branch by the mode flags, in the order gradient, solid, dual ring, shadow, plain.
     * Each branch draws only when its paint has a shader and wraps its transforms in save and
     * restore. All arcs start near startOffset / 2 + 90 degrees, shifted by small per-layer
     * offsets, and are centered at (width/2, width/2).
     */
    public override fun onDraw(canvas: Canvas) {
        if (gradientMode) {
            if (strokePaint.shader != null) {
                canvas.save()
                val wHalf = width / 2f
                val drawRadius = radius
                val left = wHalf - drawRadius
                val right = wHalf + drawRadius
                // Sets the bounds to left, top = left, right, bottom = right, so the circle's
                // vertical center is also width/2.
                arcBounds[left, left, right] = right
                // Mirrors the x axis about the view center, which reverses the arc's direction.
                if (isRtl) canvas.scale(-1f, 1f, width / 2f, height / 2f)

                arcPath.reset()
                arcPath.addArc(
                    arcBounds,
                    (startOffset / 2 + 90f),
                    sweepAngle
                )

                strokePaint.getFillPath(arcPath, outlinePath)
                outlinePath.close()

                canvas.drawPath(arcPath, strokePaint)

                // Small gradient views draw a second arc at double width, starting 3.3 degrees
                // earlier; at full sweep it runs 4 degrees longer.
                if (!large) {
                    strokePaint.strokeWidth *= 2f

                    arcPath.reset()
                    arcPath.addArc(
                        arcBounds,
                        (startOffset / 2 + 86.7f),
                        if (sweepAngle == maxAngle - minAngle) sweepAngle + 4 else sweepAngle
                    )

                    strokePaint.getFillPath(arcPath, outlinePath)
                    outlinePath.close()

                    canvas.drawPath(arcPath, strokePaint)

                    // Halving restores the width set by applyTheme, since the same paint is used
                    // again on later frames.
                    strokePaint.strokeWidth /= 2f
                }

                canvas.restore()
            }
        } else if (solidMode) {
            if (fillPaint.shader != null) {
                canvas.save()
                val cx = width / 2f
                val drawRadius = radius
                val left = cx - drawRadius
                val right = cx + drawRadius
                arcBounds[left, left, right] = right
                if (isRtl) canvas.scale(-1f, 1f, width / 2f, height / 2f)
                // useCenter is true, so the arc is filled as a wedge to the center; a zero sweep
                // skips the draw.
                if (sweepAngle != 0f) {
                    canvas.drawArc(
                        arcBounds,
                        (startOffset / 2 + 90f),
                        sweepAngle,
                        true,
                        fillPaint
                    )
                }
                canvas.restore()
            }
        } else if (dualRingMode) {
            if (strokePaint.shader != null) {
                canvas.save()
                // Shifts only this first pass down by one unit; the restore below drops the shift
                // before the second pass.
                canvas.translate(
                    0f, (1).toFloat()
                )
                val cx = width / 2f
                val drawRadius = radius
                val left = cx - drawRadius
                val right = cx + radius
                arcBounds[left, left, right] = right
                if (isRtl) canvas.scale(-1f, 1f, width / 2f, height / 2f)

                arcPath.reset()
                arcPath.addArc(
                    arcBounds,
                    (startOffset / 2 + 90f),
                    sweepAngle
                )

                strokePaint.getFillPath(arcPath, outlinePath)
                outlinePath.close()

                canvas.drawPath(arcPath, strokePaint)


                // Inner ring radius: small views use knob_inner_radius and large ones size_40dp.
                // Large views use knob_inner_radius as their outer radius.
                val r2 = if (!large) context.resources.getDimensionPixelSize(R.dimen.knob_inner_radius)
                else context.resources.getDimensionPixelSize(R.dimen.size_40dp)
                val left2 = cx - r2.toFloat()
                val right2 = cx + r2.toFloat()
                arcBounds[left2, left2, right2] = right2

                arcPath.reset()
                // Uses secondSweep, so at 100 percent with the default range the inner ring spans
                // 279 degrees against 270 for the outer one.
                arcPath.addArc(arcBounds, (startOffset / 2 + 86f), secondSweep)

                strokePaint.getFillPath(arcPath, outlinePath)
                outlinePath.close()

                canvas.drawPath(arcPath, strokePaint)

                canvas.restore()

                canvas.save()
                // Copies strokePaint, including its shader, and changes only the width, so the
                // thinner second pass leaves strokePaint untouched.
                val newStrokePaint = Paint(strokePaint).apply {
                    strokeWidth = if (!large) context.resources.getDimensionPixelSize(R.dimen.knob_inner_stroke)
                        .toFloat()
                    else context.resources.getDimensionPixelSize(R.dimen.size_6dp).toFloat()
                }

                val left3 = cx - radius
                val right3 = cx + radius
                arcBounds[left3, left3, right3] = right3
                if (isRtl) canvas.scale(-1f, 1f, width / 2f, height / 2f)

                arcPath.reset()
                // Draws the outer arc again, thinner and starting 3.4 degrees earlier.
                arcPath.addArc(
                    arcBounds,
                    (startOffset / 2 + 86.6f),
                    sweepAngle
                )

                newStrokePaint.getFillPath(arcPath, outlinePath)
                outlinePath.close()

                canvas.drawPath(arcPath, newStrokePaint)


                val left4 = cx - r2.toFloat()
                val right4 = cx + r2.toFloat()
                arcBounds[left4, left4, right4] = right4

                arcPath.reset()
                // This inner arc starts at startOffset / 2 + 79.5, which is 6.5 degrees before the
                // first pass's inner arc.
                arcPath.addArc(arcBounds, (startOffset / 2 + 79.5f), secondSweep)

                newStrokePaint.getFillPath(arcPath, outlinePath)
                outlinePath.close()

                canvas.drawPath(arcPath, newStrokePaint)

                canvas.restore()
            }
        } else if (shadowArcMode) {
            if (fillPaint.shader != null) {
                canvas.save()
                // Shifts the wedge before any mirroring. Small views move left and up by c_2.r of
                // size_10dp and size_4dp; large views move right by half of c_2.r of size_10dp.
                if (!large) canvas.translate(
                    -(c_2.r(R.dimen.size_10dp, context)).toFloat(),
                    -(c_2.r(R.dimen.size_4dp, context)).toFloat()
                )
                else canvas.translate((c_2.r(R.dimen.size_10dp, context)).toFloat() * 0.5f, 0f)
                val cx = width / 2f
                val drawRadius = radius
                val left = cx - drawRadius
                val right = cx + drawRadius
                arcBounds[left, left, right] = right
                if (isRtl) canvas.scale(-1f, 1f, width / 2f, height / 2f)
                if (sweepAngle != 0f) {
                    canvas.drawArc(
                        arcBounds,
                        (startOffset / 2 + 90f),
                        sweepAngle,
                        true,
                        fillPaint
                    )
                }
                canvas.restore()
            }
        } else {
            // Reached by cost2, cost3 and any theme that leaves all flags false; draws a single
            // stroked arc.
            if (strokePaint.shader != null) {
                canvas.save()
                val cx = width / 2f
                val drawRadius = radius
                val left = cx - drawRadius
                val right = cx + drawRadius
                arcBounds[left, left, right] = right
                if (isRtl) canvas.scale(-1f, 1f, width / 2f, height / 2f)

                arcPath.reset()
                arcPath.addArc(
                    arcBounds,
                    (startOffset / 2 + 90f),
                    sweepAngle
                )

                strokePaint.getFillPath(arcPath, outlinePath)
                outlinePath.close()

                canvas.drawPath(arcPath, strokePaint)
                canvas.restore()
            }
        }
    }

    /**
     * Dims both paints to alpha 25 out of 255 when disabled. applyTheme never touches alpha, so
     * this state survives theme changes.
     */
    fun setEnable(enable: Boolean) {
        if (enable) {
            strokePaint.alpha = 255
            fillPaint.alpha = 255
        } else {
            strokePaint.alpha = 25
            fillPaint.alpha = 25
        }
        postInvalidate()
    }

    /**
     * Returns the fixed name that applyTheme compares against; the AdUtils call runs on every
     * invocation, including each branch check.
     */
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
}
