/*
 * Draws a vertical level bar whose filled height follows a fraction of the view height. The bar is
 * colored by a gradient whose stops, insets, offsets and corner radius depend on a theme name
 * string. applyTheme picks those values by comparing the name against the getTheme* strings,
 * clears both paint shaders and posts a resize pass. onSizeChanged then rebuilds the gradient
 * shader for the measured size and, in image mode, requests a pattern bitmap for the second paint.
 * onDraw paints nothing until a shader exists, so a sizing pass must follow each theme change;
 * setPercent and setEnable are the runtime inputs and both end in a redraw.
 */
package lanrilor.sound.loud.speaker.booster.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.knobs.ProgressBitmapTarget
import app.resources.ResourceIds
import ads.util.AdUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.c_2
import theme.ThemeConfig
import lanrilor.sound.loud.speaker.booster.R

/**
 * The ThemeConfig lookups go through AdUtils, and the getTheme* name methods return fixed strings
 * that applyTheme uses as keys.
 */
class ProgressView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0), ThemeConfig {

    /**
     * Bar thickness in pixels, fixed at construction; onDraw centers the bar horizontally and the
     * horizontal gradient spans exactly this width.
     */
    val barWidth: Int
    /**
     * Starts from the styled attribute, but every matched theme in applyTheme overwrites it, so
     * the attribute value only survives when the theme name matches no branch.
     */
    var cornerRadius: Int = 0
    @JvmField
    var percent = 0f
    /**
     * Read from attribute index 0; several themes use it to pick the larger inset dimens.
     */
    val useLargeSize: Boolean
    val fillPaint: Paint
    /**
     * Second layer drawn over the fill only in image mode, without rounded corners; applyTheme
     * clears its shader on every call.
     */
    @JvmField val imagePaint: Paint
    var imageMode: Boolean = false

    /**
     * Gradient stops listed from the bottom of the bar to the top for vertical gradients; the
     * matched theme in applyTheme replaces them.
     */
    var colors: IntArray = intArrayOf(
        Color.parseColor("#00CFEF"),
        Color.parseColor("#4ADD96"),
        Color.parseColor("#D0EB00"),
        Color.parseColor("#FF3823")
    )

    @JvmField
    var enabled = true
    /**
     * leftOffset moves only the left edge, topOffset lowers the top edge and bottomInset raises
     * the bottom edge; applyTheme resets all of them and horizontalGradient before applying a
     * theme.
     */
    var leftOffset = 0
    var topOffset = 0
    var bottomInset = 0
    var horizontalGradient = false

    init {
        // Index 2 names the bar width dimen, index 1 the corner radius dimen and index 0 the
        // large-size flag; each read falls back to a default when the attribute is unset.
        val a: TypedArray = context.obtainStyledAttributes(attrs, ResourceIds.AppcompatTextslider, 0, 0)
        val mBarWidthDimen = a.getResourceId(2, R.dimen.view_progeress_barwidth)
        barWidth = context.resources.getDimensionPixelSize(mBarWidthDimen)
        cornerRadius = context.resources.getDimensionPixelSize(a.getResourceId(1, R.dimen.sliderinsetbottom))
        useLargeSize = a.getBoolean(0, false)
        // Recycled after the last read, because the TypedArray must not be used once returned.
        a.recycle()
        fillPaint = Paint()
        imagePaint = Paint().apply {
            isAntiAlias = true
        }
        // Runs while width and height are still 0, so the shaders are first built when layout
        // calls onSizeChanged.
        applyTheme(context)
    }

    override fun getThemeTitle(context: Context): String {
        return AdUtils.getThemeName(context)
    }

    override fun getThemeColor(context: Context): Int {
        return AdUtils.getThemeStyleResId(context)
    }

    // =========================
    // THEME
    // =========================
    fun applyTheme(context: Context) {
        AdUtils.getThemeName(context)
        leftOffset = 0
        topOffset = 0
        bottomInset = 0
        horizontalGradient = false
        imageMode = false
        // 25 of 255 leaves a disabled bar at roughly 10% opacity.
        fillPaint.alpha = if (enabled) 255 else 25
        fillPaint.shader = null
        imagePaint.shader = null
        val theme = getThemeTitle(context)

        // Branches are tried in order, and each comparison calls a getTheme* method along with its
        // AdUtils refresh; an unknown name matches nothing, which leaves colors and cornerRadius
        // from the previous call.
        when (theme) {
            getThemeDefault() -> {
                colors = intArrayOf(
                    Color.parseColor("#00CFEF"),
                    Color.parseColor("#4ADD96"),
                    Color.parseColor("#D0EB00"),
                    Color.parseColor("#FF3823")
                )
                bottomInset = if (useLargeSize) {
                    context.resources.getDimensionPixelSize(R.dimen.normalCothemDefintinsetLarge)
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.sliderinsetbottom)
                }
                cornerRadius = c_2.r(
                    R.dimen.sliderinsetbottom,
                    context
                )
            }

            getThemeCost1() -> {
                colors = intArrayOf(
                    Color.parseColor("#002FFF"),
                    Color.parseColor("#00A8FF"),
                    Color.parseColor("#00E932"),
                    Color.parseColor("#FFEB4C")
                )
                bottomInset = context.resources.getDimensionPixelSize(R.dimen.sliderinsetbottom)
                cornerRadius = c_2.r(
                    R.dimen.sliderinsetbottom,
                    context
                )
            }

            getThemeCost2() -> {
                colors = intArrayOf(
                    Color.parseColor("#FFB900"),
                    Color.parseColor("#C700FF"),
                    Color.parseColor("#2AE5FF")
                )
                // Without the large size, bottomInset stays at the 0 set by the reset above, so
                // the fill reaches the bottom edge of the view.
                if (useLargeSize) {
                    bottomInset = c_2.r(
                        R.dimen.normalCothemDefintinsetLarge,
                        context
                    )
                }
                cornerRadius = c_2.r(
                    R.dimen.sliderinsetbottom,
                    context
                )
            }

            getThemeCost3() -> {
                colors = intArrayOf(
                    Color.parseColor("#7800FF"),
                    Color.parseColor("#00B4FF"),
                    Color.parseColor("#2EFF45"),
                    Color.parseColor("#FFFB33"),
                    Color.parseColor("#FF5600")
                )
                if (useLargeSize) {
                    bottomInset =
                        context.resources.getDimensionPixelSize(R.dimen.sliderinsetbottom)
                }
                cornerRadius = c_2.r(
                    R.dimen.sliderinsetbottom,
                    context
                )
            }

            getThemeCost4() -> {
                horizontalGradient = true

                // This theme keeps full opacity even when disabled and signals the disabled state
                // with the darker color pair below instead.
                fillPaint.alpha = 255

                colors =
                    if (enabled) {
                        intArrayOf(
                            Color.parseColor("#D9EEFF"),
                            Color.parseColor("#0BB4FF")
                        )
                    } else {
                        intArrayOf(
                            Color.parseColor("#5A484D"),
                            Color.parseColor("#2D374D")
                        )
                    }
                // A negative leftOffset pushes only the left edge outward, widening the bar on
                // that side, while bottomInset lifts its bottom by the same dimen.
                leftOffset = -c_2.r(R.dimen.normalLargeLeftOffs, context)
                bottomInset = c_2.r(R.dimen.normalLargeLeftOffs, context)
                cornerRadius = c_2.r(
                    R.dimen.sliderinsetbottom,
                    context
                )
            }

            getThemeCost5() -> {
                // Image mode draws the pattern layer on top of the gradient fill; topOffset and
                // bottomInset shrink both layers by the same amounts.
                imageMode = true

                colors = intArrayOf(
                    Color.parseColor("#F8A744"),
                    Color.parseColor("#F4C970")
                )
                if (useLargeSize) {
                    topOffset = c_2.r(
                        R.dimen.largeTopOffs,
                        context
                    )
                    bottomInset = c_2.r(
                        R.dimen.largeTopOffs,
                        context
                    )
                } else {
                    topOffset = c_2.r(
                        R.dimen.normalLargeTopOffs,
                        context
                    )
                    bottomInset = c_2.r(
                        R.dimen.normalLargeTopOffs,
                        context
                    )
                }
                // This branch alone takes its corner radius from the large inset dimen.
                cornerRadius = c_2.r(R.dimen.normalCothemDefintinsetLarge, context)
            }
            getThemeFree1() -> {
                colors = intArrayOf(
                    Color.parseColor("#EBE900"),
                    Color.parseColor("#FFB01C"),
                    Color.parseColor("#FF3F3F"),
                    Color.parseColor("#FF03FF")
                )
                bottomInset = if (useLargeSize) {
                    context.resources.getDimensionPixelSize(R.dimen.normalCothemDefintinsetLarge)
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.sliderinsetbottom)
                }
                cornerRadius = c_2.r(
                    R.dimen.sliderinsetbottom,
                    context
                )
            }
            getThemeFree2() -> {
                colors = intArrayOf(
                    Color.parseColor("#00CFEF"),
                    Color.parseColor("#278FFF"),
                    Color.parseColor("#A12FFF"),
                    Color.parseColor("#FF3469")
                )
                bottomInset = if (useLargeSize) {
                    context.resources.getDimensionPixelSize(R.dimen.normalCothemDefintinsetLarge)
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.sliderinsetbottom)
                }
                cornerRadius = c_2.r(
                    R.dimen.sliderinsetbottom,
                    context
                )
            }
        }

        // The shaders cleared above are rebuilt for the current size once the view has one.
        post {
            // Before the first layout the size is still 0 and layout will call onSizeChanged
            // itself; once the view is sized, the current size is passed as both new and old size.
            if (width > 0 && height > 0) onSizeChanged(width, height, width, height)
        }

        // Redraws with the new alpha and geometry even when the shader rebuild above is skipped.
        postInvalidate()
    }

    override fun getThemeValue(context: Context, attr: Int, defaultValue: Int): Int {
        return AdUtils.resolveThemeAttrOrDefault(this, context, attr, defaultValue)
    }

    override fun applyTint(view: AppCompatImageView, activity: Activity?, attr: Int, resId: ColorStateList?) {
        AdUtils.loadTintedDrawable(view, activity, attr, resId)
    }

    override fun getThemeStyle(themeId: Int, context: Context): Int {
        return AdUtils.resolveThemeResId(themeId, context, this)
    }

    /**
     * Each name getter runs an AdUtils refresh call before returning its key, so every comparison
     * in applyTheme's when also triggers that call.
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

    // =========================
    // DRAW
    // =========================
    override fun onDraw(canvas: Canvas) {

        // FILL
        if (fillPaint.shader != null) {
            // The fill is skipped until onSizeChanged has built a shader, which includes the gap
            // after applyTheme clears it. Example: width 100 and barWidth 20 with leftOffset 0
            // give left 40 and right 60. Height 200 with percent 0.25 and topOffset 0 gives top
            // 150, and bottomInset 10 gives bottom 190. The right edge ignores leftOffset.
            val left = width / 2f - barWidth / 2f + leftOffset
            val top = (1 - percent) * height + 0 + topOffset
            val right = width / 2f + barWidth / 2f + 0
            val bottom = height.toFloat() - 0 - bottomInset

            canvas.drawRoundRect(
                left,
                top,
                right,
                bottom,
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                fillPaint
            )
        }

        // IMAGE MODE
        if (imageMode && imagePaint.shader != null) {
            val left = width / 2f - barWidth / 2f + leftOffset
            val top = (1 - percent) * height + 0 + topOffset
            val right = width / 2f + barWidth / 2f + 0
            val bottom = height.toFloat() - 0 - bottomInset

            // Uses the same bounds as the fill and is drawn after it, so the pattern sits on top;
            // drawRect ignores cornerRadius.
            canvas.drawRect(left, top, right, bottom, imagePaint)
        }

        super.onDraw(canvas)
    }

    // =========================
    // SIZE
    // =========================
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The shader and bitmap sizes come from the measured size, not from the w and h arguments.
        val widthPx = measuredWidth
        val heightPx = measuredHeight

        if (imageMode) {
            // Loads the pattern bitmap at the view's size; the target fills imagePaint's shader
            val request = Glide.with(context)
                .asBitmap()
                .load(R.drawable.pattern)
                .override(widthPx, heightPx)
            request.into(ProgressBitmapTarget(this, widthPx, heightPx))

            // Runs from the bottom (y = heightPx) up to y = 0 with evenly spaced stops because
            // positions is null. For 4 colors and heightPx 200, the stops fall at y 200, about
            // 133, about 67 and 0. The fill shows only the lower part, so low percent values show
            // only the first colors.
            fillPaint.shader = LinearGradient(
                0f, heightPx.toFloat(), 0f, 0f,
                colors, null, Shader.TileMode.CLAMP
            )
        } else {
            if (horizontalGradient) {

                val centerX = widthPx / 2f
                val halfBar = barWidth / 2f

                // The gradient spans only the bar's own width, so colors change from left to
                // right; CLAMP repeats the edge color where a negative leftOffset stretches the
                // rect past the start.
                fillPaint.shader = LinearGradient(
                    centerX - halfBar,      // START (trái)
                    0f,
                    centerX + halfBar,      // END (phải)
                    0f,
                    colors,
                    null,
                    Shader.TileMode.CLAMP
                )
            } else {
                fillPaint.shader = LinearGradient(
                    0f, heightPx.toFloat(), 0f, 0f,
                    colors, null, Shader.TileMode.CLAMP
                )
            }
        }
    }

    // =========================
    // METHODS
    // =========================
    fun setEnable(enabled: Boolean) {

        // applyTheme below recomputes the alpha from this.enabled, so the field has to be set
        // before that call.
        fillPaint.alpha = if (enabled) {
            255
        } else {
            25
        }

        this.enabled = enabled
        applyTheme(context)
    }

    fun setPercent(percent: Float) {
        // Stored without clamping; postInvalidate schedules the redraw and may be called from any
        // thread.
        this.percent = percent
        this.postInvalidate() // Update the view
    }


}
