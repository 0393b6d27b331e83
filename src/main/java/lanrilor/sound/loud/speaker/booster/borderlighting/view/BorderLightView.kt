/*
 * Draws an animated-style glowing outline around the view's edge, stroked with a sweep gradient of
 * the configured colors. The outline is either the plain rounded rectangle or one with a notch,
 * water drop or camera hole cut into it. Settings come from SettingsStore: loadConfig converts
 * stored percentages into pixel sizes through the setters, applyShape adds the shape values, and
 * onDraw rebuilds every path from those fields on each frame. The gradient depends on the view
 * size, the colors and rotation, so updateGradient must run again whenever any of them changes.
 * Visibility gates drawing and starts or stops the messages queued on animHandler.
 */
package lanrilor.sound.loud.speaker.booster.borderlighting.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.SweepGradient
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import app.handler.MessageHandler
import app.settings3.SettingsStore
import java.util.Arrays
import lanrilor.sound.loud.speaker.booster.R

class BorderLightView : View {

    var viewWidth = 0
    var viewHeight = 0
    @JvmField
    var visible = false
    var holeX = 0f
    var holeY = 0f
    @JvmField
    var dragging = false
    var sweepGradient: SweepGradient? = null
    @JvmField
    var rotation = 0f
    var baseBorderWidth = 0f
    /**
     * Fixed default radius; nothing shown in this class reads it.
     */
    val defaultRadius = 12f
    var baseBtmRadius = 0f
    var baseNotchWidth = 0f
    var baseNotchHeight = 0f
    var baseHoleRadius = 0f
    var baseHoleWidth = 0f
    var borderWidth = 0f
    var borderTopRadius = 0f
    var borderBtmRadius = 0f
    var speed = 0f
    /**
     * Must hold at least one color for updateGradient to work; the constructor fills it and
     * setColorArray only accepts two or more.
     */
    var colors = intArrayOf()
    @JvmField
    var borderType = ""
    var notchHeight = 0f
    var notchTopWidth = 0f
    var notchBtmWidth = 0f
    /**
     * Bottom width as a fraction of the usable top width, kept so setNotchTopWidth can recompute
     * the bottom width when the top width changes.
     */
    var notchBtmWidthRatio = 0f
    /**
     * notchTopRadius and notchBtmRadius are fractions, not pixels: onDraw multiplies them by the
     * horizontal distance between the notch's top and bottom corners to place the curve control
     * points.
     */
    var notchTopRadius = 0f
    var notchBtmRadius = 0f
    var holeRadius = 0f 
    var holeWidth = 0f 
    val paint: Paint = Paint()
    val borderPath: Path = Path()
    val notchPath: Path = Path()
    val holePath: Path = Path()
    var animDuration = 25L
    val borderRect: RectF = RectF()

    internal val animHandler: MessageHandler = MessageHandler(this, context, Looper.getMainLooper())
    val animMessageWhat = 1112


    /**
     * The literal base sizes are replaced by dimension resources a few lines later. The paint gets
     * the default 30px stroke until setBorderWidth applies the stored value.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        baseBorderWidth = 40f
        baseBtmRadius = 160f
        baseNotchWidth = 400f
        baseNotchHeight = 300f
        baseHoleRadius = 150f
        baseHoleWidth = 300f
        borderWidth = 30f
        borderTopRadius = 100f
        borderBtmRadius = 100f
        speed = .2f
        colors = intArrayOf(
            Color.parseColor("#00E0FF"),
            Color.parseColor("#544FFF"),
            Color.parseColor("#FF2E79")
        )
        borderType = "full"
        notchHeight = 100f
        notchTopWidth = 250f
        notchBtmWidth = 250f
        notchBtmWidthRatio = 250f
        notchTopRadius = .01f
        notchBtmRadius = .01f
        holeRadius = 50f
        holeWidth = 100f
        baseBorderWidth = dimenToPx(R.dimen.border_margin)
        baseBtmRadius = dimenToPx(R.dimen.border_radius)
        baseNotchWidth = dimenToPx(R.dimen.border_notch_width)
        baseNotchHeight = dimenToPx(R.dimen.border_radius)
        baseHoleRadius = dimenToPx(R.dimen.border_hole_radius)
        baseHoleWidth = dimenToPx(R.dimen.border_height)
        paint.setStrokeWidth(borderWidth)
        paint.setStrokeCap(Paint.Cap.ROUND)
        paint.setAntiAlias(true)
        paint.setStyle(Paint.Style.STROKE)
    }

    /**
     * Each hole type keeps its own saved position in the store, so the position is reread for
     * whichever of the two types is active; other types only trigger a redraw.
     */
    fun updateHolePosition() {
        if (borderType == "hole_round") {
            holeX = SettingsStore.sharedLookup.getInstance(context).scaleA
            holeY = SettingsStore.sharedLookup.getInstance(context).paddingA
        } else if (borderType == "hole_circle") {
            holeX = SettingsStore.sharedLookup.getInstance(context).scaleB
            holeY = SettingsStore.sharedLookup.getInstance(context).paddingB
        }
        postInvalidate()
    }

    fun dimenToPx(dimen: Int): Float {
        // getDimensionPixelSize rounds to a whole pixel, so the base sizes are always integral.
        return resources.getDimensionPixelSize(dimen).toFloat()
    }

    /**
     * The order of the calls matters: the top width is set before the bottom width because
     * setNotchBtmWidth scales from the current notchTopWidth. borderType must already be set,
     * because setNotchTopWidth zeroes the bottom width for "water_drop". Stored radii are
     * percentages turned into fractions. An unknown shape changes nothing.
     */
    fun applyShape(shape: String) {
        val settingsData = SettingsStore.sharedLookup.getInstance(context)
        when (shape) {
            "notch" -> {
                run {
                    setNotchTopWidth(settingsData.sizeE)
                    setNotchBtmWidth(settingsData.sizeF)
                    setNotchHeight(settingsData.sizeG)
                    notchTopRadius = settingsData.sizeH / 100f
                    notchBtmRadius =settingsData.sizeI / 100f
                }
            }

            "water_drop" -> {
                run {
                    setNotchTopWidth(settingsData.sizeJ)
                    setNotchHeight(settingsData.sizeK)
                    notchTopRadius = settingsData.sizeL / 100f
                    notchBtmRadius = settingsData.sizeM / 100f
                }
            }

            "hole_circle" -> {
                run {
                    setHoleRadius(settingsData.heightLimit)
                    holeX = settingsData.scaleB
                    holeY = settingsData.paddingB
                }
            }

            "hole_round" -> {
                run {
                    setHoleWidth(settingsData.sizeN)
                    setHoleRadius(settingsData.sizeO)
                    holeX = settingsData.scaleA
                    holeY = settingsData.paddingA
                }
            }
        }

    }

    /**
     * The first color is appended again so the sweep ends where it began and has no seam. With
     * three colors, four stops are spaced evenly at 0, 1/3, 2/3 and 1.
     */
    fun updateGradient() {
        val copyOfColors = Arrays.copyOf(colors, colors.size + 1)
        copyOfColors[copyOfColors.size - 1] = colors[0]
        val positions = FloatArray(copyOfColors.size)
        for (i in positions.indices) {
            positions[i] = i * (1.0f / (positions.size - 1))
        }
        sweepGradient = SweepGradient((viewWidth / 2.0f), (viewHeight / 2.0f), copyOfColors, positions)
        val matrix = Matrix()
        // The rotation is applied through the shader's local matrix around the view center, so the
        // gradient can be turned by changing rotation and calling this again, without rebuilding
        // the paths.
        matrix.postRotate(rotation, (viewWidth / 2.0f), (viewHeight / 2.0f))
        sweepGradient?.setLocalMatrix(matrix)
        paint.setShader(sweepGradient)
    }

    /**
     * Width and radii are converted from stored percentages before the shape is applied.
     * borderType is assigned directly rather than through setBorderType so that applyShape runs
     * only once. Stored colors are applied only when present and at least two long.
     */
    fun loadConfig() {
        val s=SettingsStore.sharedLookup.getInstance(context)
        setBorderWidth(s.sizeB)
        setBorderTopRadius(this, s.sizeC)
        setBorderBtmRadius(s.sizeD)
        setSpeed(s.sizeA)
        borderType = s.title
        applyShape( borderType)
        SettingsStore.sharedLookup.getInstance(context).colors?.let {
            setColorArray(
                it
            )
        }
        postInvalidate()
    }

    // Back to the saved settings (after a reset of the store), the sweep restarting at 0°
    fun reset() {
        rotation = 0f
        loadConfig()
        updateGradient()
    }

    /**
     * Nothing is drawn while invisible, even though the paths and gradient stay configured.
     */
    override fun onDraw(canvas: Canvas) {
        if (!visible) {
            return
        }
        borderPath.reset()
        // Insetting the rectangle by half the stroke keeps the whole stroke inside the view
        // bounds.
        borderRect.set(borderWidth / 2, borderWidth / 2, viewWidth - borderWidth / 2, viewHeight - borderWidth / 2)
        borderPath.addRoundRect(
            borderRect,
            floatArrayOf(
                borderTopRadius,
                borderTopRadius,
                borderTopRadius,
                borderTopRadius,
                borderBtmRadius,
                borderBtmRadius,
                borderBtmRadius,
                borderBtmRadius
            ),
            Path.Direction.CW
        )

        when (borderType) {
            "full" -> {
                canvas.drawPath(borderPath, paint)
            }
            "notch", "water_drop" -> {
                notchPath.reset()
                val centerX = viewWidth / 2f
                var bottomWidth = notchBtmWidth
                // A zero bottom width brings both bottom corners to the center, so the two curves
                // meet in a point and form a drop.
                if (borderType == "water_drop") bottomWidth = 0f

                // The path starts 20px left of the notch's top edge and ends 20px right of it, so
                // the notch overlaps the top border line rather than just touching it.
                notchPath.moveTo(centerX - notchTopWidth / 2 - 20f, borderWidth / 2)
                val topLeft = PointF(centerX - notchTopWidth / 2, borderWidth / 2)
                notchPath.lineTo(topLeft.x, topLeft.y)
                val bottomLeft = PointF(centerX - bottomWidth / 2, notchHeight.toFloat())

                // For example, with the top corner at x 400 and the bottom corner at x 460,
                // distance is 60. A top radius of 0.5 then puts the first control point at x 430,
                // level with the border line.
                val distance = bottomLeft.x - topLeft.x
                val notchLeft1 =
                    PointF(topLeft.x + notchTopRadius * distance, (borderWidth / 2).toFloat())
                val notchLeft2 =
                    PointF(bottomLeft.x - notchBtmRadius * distance, notchHeight.toFloat())
                notchPath.cubicTo(
                    notchLeft1.x,
                    notchLeft1.y,
                    notchLeft2.x,
                    notchLeft2.y,
                    bottomLeft.x,
                    bottomLeft.y
                )
                notchPath.lineTo(centerX + bottomWidth / 2, notchHeight.toFloat())
                val bottomRight = PointF(centerX + bottomWidth / 2, notchHeight.toFloat())
                val topRight = PointF(
                    centerX + notchTopWidth / 2,
                    (borderWidth / 2).toFloat()
                )
                val notchRight1 =
                    PointF(bottomRight.x + notchBtmRadius * distance, notchHeight.toFloat())
                val notchRight2 =
                    PointF(topRight.x - distance * notchTopRadius, (borderWidth / 2).toFloat())
                notchPath.cubicTo(
                    notchRight1.x,
                    notchRight1.y,
                    notchRight2.x,
                    notchRight2.y,
                    topRight.x,
                    topRight.y
                )
                notchPath.lineTo(topRight.x + 20f, topRight.y)
                // REVERSE_DIFFERENCE takes the notch area away from the border area and stores the
                // result in notchPath, so the stroke follows the notch curve instead of crossing
                // it.
                notchPath.op(borderPath, Path.Op.REVERSE_DIFFERENCE)
                canvas.drawPath(notchPath, paint)
            }
            "hole_round", "hole_circle" -> {
                canvas.drawPath(borderPath, paint)
                // holeX and holeY are fractions of the view size. For example, 0.5 on a width of
                // 1080 gives a center x of 540.
                val holeCenterX = holeX * width
                val holeCenterY = holeY * height
                holePath.reset()
                var holeActualWidth = holeWidth
                // With zero width the two half arcs share a center and close into a full circle.
                // Otherwise they are joined by straight top and bottom edges into a pill.
                if (borderType == "hole_circle") holeActualWidth = 0f
                holePath.moveTo(
                    holeCenterX - holeActualWidth / 2,
                    holeCenterY - holeRadius
                )
                val leftCircleCenter = PointF(holeCenterX - holeActualWidth / 2, holeCenterY)
                // This arc starts at 90° and sweeps 180°, tracing the left half from bottom
                // through left to top. The arc on the right starts at 270° and covers the other
                // half.
                holePath.addArc(
                    RectF(
                        (leftCircleCenter.x - holeRadius),
                        (leftCircleCenter.y - holeRadius),
                        (leftCircleCenter.x + holeRadius),
                        (leftCircleCenter.y + holeRadius)
                    ),
                    90f,
                    180f
                )
                holePath.moveTo(
                    holeCenterX - holeActualWidth / 2,
                    holeRadius + holeCenterY
                )
                holePath.lineTo(
                    holeCenterX + holeActualWidth / 2,
                    holeRadius + holeCenterY
                )
                val rightCircleCenter = PointF(holeCenterX + holeActualWidth / 2, holeCenterY)
                holePath.addArc(
                    RectF(
                        (rightCircleCenter.x - holeRadius),
                        (rightCircleCenter.y - holeRadius),
                        (rightCircleCenter.x + holeRadius),
                        (rightCircleCenter.y + holeRadius)
                    ),
                    270f,
                    180f
                )
                holePath.moveTo(
                    holeCenterX + holeActualWidth / 2,
                    holeCenterY - holeRadius
                )
                holePath.lineTo(
                    holeCenterX - holeActualWidth / 2,
                    holeCenterY - holeRadius
                )
                paint.setAlpha(255)
                canvas.drawPath(holePath, paint)
            }
        }
    }

    /**
     * The gradient is centered on viewWidth and viewHeight, so it must be rebuilt after any
     * resize. The height excludes vertical padding.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = measuredWidth
        viewHeight = measuredHeight - paddingTop - paddingBottom
        updateGradient() // Call updateGradient after size changed
    }

    fun setBorderBtmRadius(percentage: Int) {
        // For example, 50% of a 160px base gives an 80px radius.
        borderBtmRadius = percentage / 100f * baseBtmRadius
        postInvalidate()
    }

    /**
     * Setting a new type also reapplies that type's stored shape sizes.
     */
    fun setBorderType(type: String) {
        borderType = type
        applyShape(borderType)

        postInvalidate()
    }

    fun setBorderWidth(percentage: Int) {
        // The paint's stroke width is updated too, because onDraw only reads it from the paint.
        borderWidth = percentage / 100f * baseBorderWidth
        paint.setStrokeWidth(borderWidth)
        postInvalidate()
    }

    fun setColorArray(colorArray: IntArray) {
        if (colorArray.size >= 2) {
            colors = colorArray
            updateGradient() // Call updateGradient when colors change
            postInvalidate()
        }
    }

    fun setDragging(dragging: Boolean) {
        this.dragging = dragging
        // Dragging selects a 5 value instead of 25 for animDuration; nothing else here changes.
        this.animDuration = if (dragging) 5 else 25
    }

    fun setHoleRadius(percentage: Int) {
        holeRadius = percentage / 100f * baseHoleRadius
        postInvalidate()
    }

    fun setHoleWidth(percentage: Int) {
        holeWidth= percentage / 100f * baseHoleWidth
        postInvalidate()
    }

    fun setNotchBtmRadius(percentage: Int) {
        notchBtmRadius = percentage / 100f
        postInvalidate()
    }

    fun setNotchBtmWidth(percentage: Int) {
        notchBtmWidthRatio = percentage / 100f
        // The usable width is the top width minus a 5% of base margin, with 5% of base as the
        // floor. With a base of 400 and a top width of 240, a ratio of 0.5 gives 0.5 × 220 =
        // 110px, and a ratio of 0 gives the 20px floor.
        notchBtmWidth = (notchBtmWidthRatio * (notchTopWidth - 0.05f * baseNotchWidth)).toFloat()
        if (notchBtmWidth < 0.05f * baseNotchWidth) notchBtmWidth = (0.05f * baseNotchWidth).toFloat()
        postInvalidate()
    }

    fun setNotchHeight(percentage: Int) {
        // The 0.2 offset keeps a minimum height: 0% still gives 20% of the base height.
        notchHeight = (0.2f + percentage / 100f) * baseNotchHeight
        postInvalidate()
    }

    fun setNotchTopRadius(percentage: Int) {
        notchTopRadius = percentage / 100f
        postInvalidate()
    }

    fun setNotchTopWidth(percentage: Int) {
        // The top width never drops below 10% of the base width. The bottom width is recomputed
        // from the saved ratio so it stays proportional; for "water_drop" it is forced to zero.
        notchTopWidth = (baseNotchWidth * (0.1f + percentage / 100f)).toFloat()
        if (borderType == "water_drop") {
            notchBtmWidth = 0f
        } else {
            notchBtmWidth = (notchBtmWidthRatio * (notchTopWidth - 0.05f * baseNotchWidth)).toFloat()
            if (notchBtmWidth < 0.05f * baseNotchWidth) notchBtmWidth = (0.05f * baseNotchWidth).toFloat()
        }
        postInvalidate()
    }

    fun setSpeed(percentage: Int) {
        // The percentage is eased through a cubic curve instead of being used linearly. It still
        // maps 0 to 0 and 1 to 1.
        val interpolator = PathInterpolator(0.36f, 0.36f, 1f, 0.47f)
        speed = interpolator.getInterpolation(percentage / 100f)
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
        if (visible) {
            // Any pending message of this kind is cleared before a new one is queued, so repeated
            // calls leave only one queued message.
            animHandler.removeMessages(animMessageWhat)
            animHandler.sendEmptyMessage(animMessageWhat)
        } else {
            animHandler.removeMessages(animMessageWhat)
        }
        postInvalidate()
    }


    companion object {
        @JvmStatic
        fun setBorderTopRadius(view: BorderLightView, percentage: Int) {
            view.borderTopRadius = percentage / 100f * view.baseBtmRadius
            view.postInvalidate()
        }
    }
}
