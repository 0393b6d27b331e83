/*
 * Draws a vertical level meter in one of two modes, chosen by updateLayout from the current theme.
 * In bitmap mode, three images load through Glide into SpectrumShaderTarget, and onDraw paints a
 * background image with a progress image filled from the bottom up to level. Otherwise it paints a
 * rounded background and two columns of 16 rounded bars, showing the lowest levelCount bars at
 * full alpha and dimming the rest. setLevelNum and setEnable change level and levelCount, then
 * request a redraw. Sizes, paints and shaders are derived only in updateLayout, so a theme change
 * shows up only after it runs again.
 */
package lanrilor.sound.loud.speaker.booster.view

import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.resources.ResourceIds
import app.knobs.SpectrumShaderTarget
import ads.util.AdUtils
import com.bumptech.glide.c_2
import theme.ThemeConfig
import kotlin.math.tan
import lanrilor.sound.loud.speaker.booster.R

class MusicSpectrumView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet, 0),
    ThemeConfig {

    /**
     * Paints the bars. In the free themes it carries a vertical gradient shader and onDraw changes
     * only its alpha; in the default theme onDraw sets each bar's colour from barColors.
     */
    val barPaint: Paint = Paint()
    /**
     * Draws both the bitmap background (with primaryShader or fallbackShader) and the bar-mode
     * rounded background (with fillColor), which is why updateLayout clears its shader first.
     */
    val imagePaint: Paint
    /**
     * In bitmap mode this is a fixed viewWidth x viewHeight rectangle. In bar mode it is an empty
     * scratch rectangle that onDraw resets for the background and for every bar, so no RectF is
     * allocated per frame.
     */
    var mainRect: RectF? = null
    /**
     * Used only in bitmap mode; onDraw moves its top edge with level on each frame.
     */
    var progressRect: RectF? = null
    val progressPaint: Paint = Paint().apply {
        this.isAntiAlias = true
    }
    var fillColor: Int = 0
    var spectrumEnabled: Boolean = true
    /**
     * Number of bars lit from the bottom; this is 0..16 when level is in 0..1.
     */
    var levelCount: Int = 0
    /**
     * Fraction of the height filled in bitmap mode, stored as given by setLevelNum. A value of 0
     * makes onDraw show the fallback image instead of the meter.
     */
    var level: Float = 0.0f
    var useBitmap: Boolean = false
    var solid: Boolean = false
    /**
     * The three shaders are set to null by each updateLayout in bitmap mode. The Glide requests
     * that follow hand their bitmaps to SpectrumShaderTarget with indexes 0, 1 and 2.
     */
    var primaryShader: BitmapShader? = null
    var fallbackShader: BitmapShader? = null
    var progressShader: BitmapShader? = null
    /**
     * Horizontal shift applied to the canvas before drawing; it is negated when ltr is false.
     */
    var offsetX: Int = 0
    var offsetY: Int = 0
    var viewWidth: Int = 0
    var viewHeight: Int = 0
    /**
     * One colour per bar, with index 0 at the top. The array size (16) sets the bar count, the
     * barHeight split and the scale in setLevelNum, so adding a colour adds a bar.
     */
    val barColors: Array<String> = arrayOf(
        "#EC4C35",
        "#EC792F",
        "#EDA62A",
        "#EECD26",
        "#EBEE25",
        "#D5EA3B",
        "#BBE555",
        "#A5E26B",
        "#8EDD83",
        "#77DA9C",
        "#68D6A9",
        "#5CD5B7",
        "#52D2C0",
        "#46D1CE",
        "#39CED9",
        "#28CBEB"
    )
    /**
     * Set for the cost2 theme; it shears the bitmap drawing in onDraw.
     */
    var skewed: Boolean = false
    /**
     * Chooses between two size sets in updateLayout and between the two offsetY attributes.
     */
    var compact: Boolean = true
    /**
     * Set for the cost5 theme; it gives the bitmap progress fill a pointed top.
     */
    var slanted: Boolean = false
    var ltr: Boolean = true
    /**
     * Enlarges the non-compact bitmap size by 10% in bitmap mode, or picks the scaled dimensions
     * in bar mode.
     */
    val scaled: Boolean
    val barWidth: Int
    val cornerRadius: Int
    /**
     * Recomputed in bar mode so that 16 bars and 17 gaps of barWidth fill viewHeight exactly.
     */
    var barHeight: Float = 0.0f
    /**
     * In bar mode, the width of each of the two bar columns.
     */
    var innerOffset: Int = 0

    init {
        this.imagePaint = Paint().apply {
            this.isAntiAlias = true
        }
        // Attributes are read by index from this styleable. The dimension attributes are resolved
        // with getResourceId and then getDimensionPixelSize, so each must name a dimen resource or
        // its default is used.
        val obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ResourceIds.AppcompatTablayout, 0, 0)
        this.cornerRadius =
            context.getResources().getDimensionPixelSize(obtainStyledAttributes.getResourceId(7, R.dimen.spectrum_corner_radius))
        this.barWidth =
            context.getResources().getDimensionPixelSize(obtainStyledAttributes.getResourceId(6, R.dimen.size_4dp))
        this.innerOffset =
            context.getResources().getDimensionPixelSize(obtainStyledAttributes.getResourceId(8, R.dimen.size_48dp))
        this.ltr = obtainStyledAttributes.getBoolean(4, true)
        this.scaled = obtainStyledAttributes.getBoolean(5, false)
        this.compact = obtainStyledAttributes.getBoolean(0, true)
        this.barHeight =
            context.getResources().getDimensionPixelSize(obtainStyledAttributes.getResourceId(3, R.dimen.size_8dp)).toFloat()
        this.viewWidth =
            context.getResources().getDimensionPixelSize(obtainStyledAttributes.getResourceId(2, R.dimen.spectrum_width))
        this.viewHeight =
            context.getResources().getDimensionPixelSize(obtainStyledAttributes.getResourceId(1, R.dimen.spectrum_height_default))
        // Recycled before updateLayout runs. updateLayout overwrites viewWidth and viewHeight in
        // every branch, and barHeight and innerOffset in bar mode.
        obtainStyledAttributes.recycle()
        updateLayout(context)
    }

    override fun getThemeTitle(context: Context): String = AdUtils.getThemeName(context)

    override fun getThemeColor(context: Context): Int = AdUtils.getThemeStyleResId(context)

    fun updateLayout(context: Context) {
        this.offsetX = 0
        // Picks bitmap mode or bar mode; everything below depends on it.
        this.useBitmap = AdUtils.isPaidTheme(this, context)
        this.solid = false
        this.skewed = AdUtils.getThemeName(context) == getThemeCost2()
        this.slanted = AdUtils.getThemeName(context) == getThemeCost5()
        // Clearing both shaders keeps a bitmap shader from a previous call from painting over the
        // bar-mode background, which uses imagePaint with a plain colour.
        this.imagePaint.setShader(null as Shader?)
        this.progressPaint.setShader(null as Shader?)
        if (this.useBitmap) {
            if (this.compact) {
                this.viewWidth = getResources().getDimensionPixelSize(
                    AdUtils.resolveThemeAttrOrDefault(
                        this,
                        context,
                        2130970205,
                        R.dimen.spectrum_width
                    )
                )
                this.viewHeight = getResources().getDimensionPixelSize(
                    AdUtils.resolveThemeAttrOrDefault(
                        this,
                        context,
                        2130970204,
                        R.dimen.spectrum_height_compact
                    )
                )
            } else {
                this.viewWidth = getResources().getDimensionPixelSize(
                    AdUtils.resolveThemeAttrOrDefault(
                        this,
                        context,
                        2130969080,
                        R.dimen.size_36dp
                    )
                )
                val dimensionPixelSize = getResources().getDimensionPixelSize(
                    AdUtils.resolveThemeAttrOrDefault(
                        this,
                        context,
                        2130969079,
                        R.dimen.spectrum_height_themed
                    )
                )
                this.viewHeight = dimensionPixelSize
                if (this.scaled) {
                    // Example: a width of 40 px becomes 44, and a height of 100 px becomes 110.
                    this.viewWidth = (this.viewWidth.toFloat() * 1.1f).toInt()
                    this.viewHeight = (dimensionPixelSize.toFloat() * 1.1f).toInt()
                }
            }
            // Starting offset from a theme attribute. When not compact, it is replaced below for
            // the cost4 and cost5 themes.
            this.offsetX = c_2.r(AdUtils.resolveThemeAttrOrDefault(this, context, 2130970209, R.dimen.size_zero), context)
            if (!this.compact) {
                val themeName = AdUtils.getThemeName(context)
                if (themeName == getThemeCost4()) {
                    this.offsetX = c_2.r(R.dimen.size_8dp, context)
                } else if (themeName == getThemeCost5()) {
                    this.offsetX = c_2.r(R.dimen.size_5dp, context)
                }
            }
            // Both rectangles cover the requested bitmap size at the origin; offsetX and offsetY
            // are applied later as a canvas translation in onDraw.
            this.mainRect = RectF(0.0f, 0.0f, this.viewWidth.toFloat(), this.viewHeight.toFloat())
            this.progressRect =
                RectF(0.0f, 0.0f, this.viewWidth.toFloat(), this.viewHeight.toFloat())
            // Nulling the shaders before the new requests makes onDraw draw nothing in bitmap mode
            // until new shaders are set, instead of the previous theme's images.
            this.fallbackShader = null
            this.primaryShader = null
            this.progressShader = null
            // override asks Glide for a bitmap of viewWidth x viewHeight so that it matches
            // mainRect.
            val primaryRequest = com.bumptech.glide.Glide.with(context).asBitmap().load(
                AdUtils.resolveThemeAttrOrDefault(
                    this,
                    context,
                    2130970208,
                    R.drawable.spectrum_bitmap
                )
            ).override(this.viewWidth, this.viewHeight)
            primaryRequest.into(SpectrumShaderTarget(this, 0))
            val fallbackRequest = com.bumptech.glide.Glide.with(context).asBitmap().load(
                AdUtils.resolveThemeAttrOrDefault(
                    this,
                    context,
                    2130970202,
                    R.drawable.spectrum_bitmap_fallback
                )
            ).override(this.viewWidth, this.viewHeight)
            fallbackRequest.into(SpectrumShaderTarget(this, 1))
            val progressRequest = com.bumptech.glide.Glide.with(context).asBitmap().load(
                AdUtils.resolveThemeAttrOrDefault(
                    this,
                    context,
                    2130970203,
                    R.drawable.spectrum_bitmap_progress
                )
            ).override(this.viewWidth, this.viewHeight)
            progressRequest.into(SpectrumShaderTarget(this, 2))
        } else {
            // Bar mode sizes come from fixed dimens; compact takes precedence over scaled.
            if (this.compact) {
                this.viewWidth = getResources().getDimensionPixelSize(R.dimen.spectrum_width)
                this.viewHeight = getResources().getDimensionPixelSize(R.dimen.size_96dp)
            } else if (this.scaled) {
                this.viewWidth = getResources().getDimensionPixelSize(R.dimen.size_36dp)
                this.viewHeight = getResources().getDimensionPixelSize(R.dimen.spectrum_height_scaled)
            } else {
                this.viewWidth = getResources().getDimensionPixelSize(R.dimen.size_40dp)
                this.viewHeight = getResources().getDimensionPixelSize(R.dimen.spectrum_height)
            }
            val themeName2 = AdUtils.getThemeName(context)
            val paint = this.barPaint
            // Only the default theme sets solid. The free themes put a gradient on barPaint
            // instead, and onDraw then varies only its alpha.
            if (themeName2 == getThemeDefault()) {
                this.solid = true
                paint.setShader(null as Shader?)
                this.fillColor = ContextCompat.getColor(context, R.color.spectrum_fill_default)
            } else if (themeName2 == getThemeFree1()) {
                // The gradient runs down the vertical centre line from y 0 to viewHeight, with the
                // four colours evenly spaced because the positions array is null.
                val shader = LinearGradient(
                    this.viewWidth / 2.0f,
                    0.0f,
                    this.viewWidth / 2.0f,
                    this.viewHeight.toFloat(),
                    intArrayOf(
                        Color.parseColor("#FF03FF"),
                        Color.parseColor("#FF3F3F"),
                        Color.parseColor("#FFB01C"),
                        Color.parseColor("#EBE900")
                    ),
                    null,
                    Shader.TileMode.CLAMP
                )
                paint.setShader(shader as Shader?)
                this.fillColor = ContextCompat.getColor(context, R.color.spectrum_fill_free)
            } else if (themeName2 == getThemeFree2()) {
                val shader = LinearGradient(
                    this.viewWidth / 2.0f,
                    0.0f,
                    this.viewWidth / 2.0f,
                    this.viewHeight.toFloat(),
                    intArrayOf(
                        Color.parseColor("#FF3469"),
                        Color.parseColor("#A12FFF"),
                        Color.parseColor("#278FFF"),
                        Color.parseColor("#00CFEF")
                    ),
                    null,
                    Shader.TileMode.CLAMP
                )
                paint.setShader(shader as Shader?)
                this.fillColor = ContextCompat.getColor(context, R.color.spectrum_fill_free)
            }
            // Example: viewHeight 200 and barWidth 4 give (200 - 4 * 17) / 16 = 8.25 px per bar.
            this.barHeight = (this.viewHeight - (this.barWidth * (this.barColors.size + 1))).toFloat() / this.barColors.size.toFloat()
            // Example: viewWidth 40 and barWidth 4 give (40 - 12) / 2 = 14, leaving three gaps of
            // 4 px around two 14 px columns.
            this.innerOffset = (this.viewWidth - (this.barWidth * 3)) / 2
            this.offsetX = context.getResources().getDimensionPixelSize(R.dimen.size_5dp)
            // A non-null empty rectangle, so onDraw's null check passes; onDraw sets its bounds
            // before every use.
            this.mainRect = RectF()
        }

        // The vertical offset comes from a different attribute depending on compact; in bitmap
        // mode onDraw applies it as a translation, and in bar mode it is added to every y
        // coordinate.
        val resId = if (this.compact) {
            AdUtils.resolveThemeAttrOrDefault(this, context, 2130970210, R.dimen.size_zero)
        } else {
            AdUtils.resolveThemeAttrOrDefault(this, context, 2130969081, R.dimen.spectrum_offset_y)
        }
        this.offsetY = c_2.r(resId, context)
        this.invalidate()
    }

    override fun applyTint(
        imageView: AppCompatImageView,
        activity: Activity,
        tintAttr: Int,
        colorStateList: ColorStateList
    ) {
        AdUtils.loadTintedDrawable(imageView, activity, tintAttr, colorStateList)
    }

    override fun getThemeStyle(i: Int, context: Context): Int {
        return AdUtils.resolveThemeResId(i, context, this)
    }

    override fun getThemeValue(context: Context, attrId: Int, defaultResId: Int): Int {
        return AdUtils.resolveThemeAttrOrDefault(this, context, attrId, defaultResId)
    }

    /**
     * Each of the theme-key getters refreshes one AdUtils cache and returns the fixed key that
     * updateLayout compares with AdUtils.getThemeName.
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

    public override fun onDraw(canvas: Canvas) {
        if (this.useBitmap) {
            // Nothing is drawn until updateLayout has built both rectangles in bitmap mode.
            if (this.mainRect == null || this.progressRect == null) return
            canvas.save()
            // When ltr is false, the offset is negated and the drawing is mirrored about the
            // view's horizontal centre.
            if (this.ltr) {
                canvas.translate(this.offsetX.toFloat(), this.offsetY.toFloat())
            } else {
                canvas.translate(-this.offsetX.toFloat(), this.offsetY.toFloat())
                canvas.scale(-1.0f, 1.0f, width / 2.0f, 0.0f)
            }
            if (this.skewed) {
                // Shears vertically: each point moves down by 0.16 times its x, so the right edge
                // of a 100 px wide image sits 16 px lower.
                canvas.skew(0.0f, 0.16f)
            }
            // The meter needs both the primary and progress shaders, an enabled view and a
            // non-zero level; otherwise the fallback image is drawn if loaded, and if not, nothing
            // is drawn.
            if (this.primaryShader != null && this.progressShader != null && this.spectrumEnabled && this.level != 0.0f) {
                this.imagePaint.setShader(this.primaryShader)
                canvas.drawRect(this.mainRect!!, this.imagePaint)
                // The fill rises from the bottom; for level 0.25 and viewHeight 200, the top is at
                // 150. Levels outside 0..1 are not clamped.
                this.progressRect!!.set(
                    0.0f,
                    this.viewHeight.toFloat() * (1.0f - this.level),
                    this.viewWidth.toFloat(),
                    this.viewHeight.toFloat()
                )
                this.progressPaint.setShader(this.progressShader)
                // The pointed top rises from floor below the fill top at both sides to the fill
                // top at the centre.
                if (this.slanted) {
                    // Height of a 40° pointed top spanning half the width
                    val floor =
                        (this.progressRect!!.right / 2.0f) * tan(0.6981317007977318).toFloat()
                    // A fill no taller than the point is drawn as a plain rectangle.
                    if ((this.progressRect!!.bottom - this.progressRect!!.top) <= floor) {
                        canvas.drawRect(this.progressRect!!, this.progressPaint)
                    } else {
                        // The rectangular part starts floor below the fill top; the triangle below
                        // covers the rest.
                        canvas.drawRect(
                            this.progressRect!!.left,
                            this.progressRect!!.top + floor,
                            this.progressRect!!.right,
                            this.progressRect!!.bottom,
                            this.progressPaint
                        )
                        // The triangle's base sits 1 px lower than the rectangle's top, so the two
                        // shapes overlap and leave no seam.
                        val path = Path().apply {
                            moveTo(this@MusicSpectrumView.progressRect!!.left, this@MusicSpectrumView.progressRect!!.top + floor + 1.0f)
                            lineTo(this@MusicSpectrumView.progressRect!!.right / 2.0f, this@MusicSpectrumView.progressRect!!.top)
                            lineTo(this@MusicSpectrumView.progressRect!!.right, this@MusicSpectrumView.progressRect!!.top + floor + 1.0f)
                            close()
                        }
                        canvas.drawPath(path, this.progressPaint)
                    }
                } else {
                    canvas.drawRect(this.progressRect!!, this.progressPaint)
                }
            } else if (this.fallbackShader != null) {
                this.imagePaint.setShader(this.fallbackShader)
                canvas.drawRect(this.mainRect!!, this.imagePaint)
            }
            canvas.restore()
        } else {
            // The solid and gradient branches draw the same geometry; only the solid branch sets
            // each bar's colour.
            if (this.solid) {
                if (this.mainRect == null) return
                canvas.save()
                if (this.ltr) {
                    canvas.translate(this.offsetX.toFloat(), 0.0f)
                } else {
                    canvas.translate(-this.offsetX.toFloat(), 0.0f)
                    canvas.scale(-1.0f, 1.0f, width / 2.0f, 0.0f)
                }
                // The background spans viewWidth by viewHeight, starting at offsetY.
                this.mainRect!!.set(
                    0.0f,
                    this.offsetY.toFloat(),
                    this.viewWidth.toFloat(),
                    (this.offsetY + this.viewHeight).toFloat()
                )
                this.imagePaint.setColor(this.fillColor)
                canvas.drawRoundRect(
                    this.mainRect!!,
                    this.cornerRadius.toFloat(),
                    this.cornerRadius.toFloat(),
                    this.imagePaint
                )
                for (i in this.barColors.indices) {
                    // parseColor runs for every bar on every frame; the colour is set before the
                    // alpha because setColor also replaces the alpha.
                    this.barPaint.setColor(Color.parseColor(this.barColors[i]))
                    // Bars are lit from the bottom. With levelCount 5, indexes 11 to 15 get alpha
                    // 255 and the rest get 25.
                    if (this.spectrumEnabled && i >= (this.barColors.size - this.levelCount)) {
                        this.barPaint.setAlpha(255)
                    } else {
                        this.barPaint.setAlpha(25)
                    }
                    // Despite their names, width holds the bar's top y and height its bottom y.
                    // With barHeight 8.25, barWidth 4 and offsetY 0, bar 0 spans 4 to 12.25 and
                    // bar 15 spans 187.75 to 196.
                    val width =
                        (this.offsetY.toFloat()) + (this.barWidth.toFloat()) + (i.toFloat() * (this.barHeight + this.barWidth.toFloat()))
                    val height =
                        (this.offsetY.toFloat()) + ((i + 1).toFloat() * (this.barHeight + this.barWidth.toFloat()))
                    // Left column: x from barWidth to innerOffset + barWidth, for example 4 to 18.
                    this.mainRect!!.set(
                        this.barWidth.toFloat(),
                        width,
                        (this.innerOffset + this.barWidth).toFloat(),
                        height
                    )
                    canvas.drawRoundRect(
                        this.mainRect!!,
                        this.cornerRadius.toFloat(),
                        this.cornerRadius.toFloat(),
                        this.barPaint
                    )
                    // Right column: x from innerOffset + 2 * barWidth to 2 * (innerOffset +
                    // barWidth), for example 22 to 36.
                    this.mainRect!!.set(
                        (this.innerOffset + (this.barWidth * 2)).toFloat(),
                        width,
                        ((this.innerOffset + this.barWidth) * 2).toFloat(),
                        height
                    )
                    canvas.drawRoundRect(
                        this.mainRect!!,
                        this.cornerRadius.toFloat(),
                        this.cornerRadius.toFloat(),
                        this.barPaint
                    )
                }
                canvas.restore()
                return
            }
            // Gradient themes: barPaint keeps the shader set in updateLayout, and only its alpha
            // changes per bar.
            if (this.mainRect == null) return
            canvas.save()
            if (this.ltr) {
                canvas.translate(this.offsetX.toFloat(), 0.0f)
            } else {
                canvas.translate(-this.offsetX.toFloat(), 0.0f)
                canvas.scale(-1.0f, 1.0f, width / 2.0f, 0.0f)
            }
            this.mainRect!!.set(
                0.0f,
                this.offsetY.toFloat(),
                this.viewWidth.toFloat(),
                (this.offsetY + this.viewHeight).toFloat()
            )
            this.imagePaint.setColor(this.fillColor)
            canvas.drawRoundRect(
                this.mainRect!!,
                this.cornerRadius.toFloat(),
                this.cornerRadius.toFloat(),
                this.imagePaint
            )
            for (i in this.barColors.indices) {
                if (this.spectrumEnabled && i >= (this.barColors.size - this.levelCount)) {
                    this.barPaint.setAlpha(255)
                } else {
                    this.barPaint.setAlpha(25)
                }
                val width =
                    (this.offsetY.toFloat()) + (this.barWidth.toFloat()) + (i.toFloat() * (this.barHeight + this.barWidth.toFloat()))
                val height =
                    (this.offsetY.toFloat()) + ((i + 1).toFloat() * (this.barHeight + this.barWidth.toFloat()))
                this.mainRect!!.set(
                    this.barWidth.toFloat(),
                    width,
                    (this.innerOffset + this.barWidth).toFloat(),
                    height
                )
                canvas.drawRoundRect(
                    this.mainRect!!,
                    this.cornerRadius.toFloat(),
                    this.cornerRadius.toFloat(),
                    this.barPaint
                )
                this.mainRect!!.set(
                    (this.innerOffset + (this.barWidth * 2)).toFloat(),
                    width,
                    ((this.innerOffset + this.barWidth) * 2).toFloat(),
                    height
                )
                canvas.drawRoundRect(
                    this.mainRect!!,
                    this.cornerRadius.toFloat(),
                    this.cornerRadius.toFloat(),
                    this.barPaint
                )
            }
            canvas.restore()
        }
    }

    /**
     * Disabling clears both levelCount and level, so bar mode dims every bar and bitmap mode shows
     * the fallback image. invalidate must be called on the UI thread.
     */
    fun setEnable(flag: Boolean) {
        if (!flag) {
            this.levelCount = 0
            this.level = 0.0f
        }
        this.spectrumEnabled = flag
        invalidate()
    }

    /**
     * Takes the filled fraction, normally 0..1. Unlike setEnable, it redraws with postInvalidate,
     * which may be called off the UI thread.
     */
    fun setLevelNum(percent: Float) {
        val changed = this.level != percent
        this.level = percent
        // Scales the fraction to the 16 bars; for example, 0.3 gives 4.8, which is passed to
        // AdUtils.roundFloat.
        val i = AdUtils.roundFloat(barColors.size.toFloat() * percent)
        // Skips the redraw when the lit bar count is unchanged, except in bitmap mode, where the
        // fill height follows level itself.
        if (levelCount == i && !(useBitmap && changed)) return
        levelCount = i
        postInvalidate()
    }
}
