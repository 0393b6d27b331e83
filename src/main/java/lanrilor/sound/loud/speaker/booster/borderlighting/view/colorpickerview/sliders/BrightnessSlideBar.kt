/*
 * Slide bar for picking brightness. The constructor sets default border and selector values, lets
 * styled attributes override the selector drawable, border color and border width, builds
 * anti-aliased fill and stroke paints and a selector image view, and registers a layout listener.
 * calculateColor then rebuilds the picked color with its HSV value replaced by the bar's
 * brightness.
 */
package lanrilor.sound.loud.speaker.booster.borderlighting.view.colorpickerview.sliders

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import colorpicker.SlideBarLayoutListener
import drawables.DrawableLoader
import slidebar.AbstractSlideBar
import app.marquee.ColorPickerAttrs
import lanrilor.sound.loud.speaker.booster.R

class BrightnessSlideBar(context: Context, attrs: AttributeSet) :
    AbstractSlideBar(context, attrs) {
    init {
        brightness = 1.0f
        borderWidth = 2
        borderColor = Color.BLACK
        selectorColor = Color.WHITE

        // Each attribute below overrides the default set above only when it is present, and the
        // finally block recycles the array even if a lookup throws.
        val typedArray = context.obtainStyledAttributes(attrs, ColorPickerAttrs.ATTRS)
        try {
            // Attribute indices: 2 = selector drawable, 0 = border color, 1 = border size
            if (typedArray.hasValue(2)) {
                val resID = typedArray.getResourceId(2, -1)
                // -1 is the fallback passed to getResourceId, so no drawable is loaded when the
                // attribute holds no resource.
                if (resID != -1) {
                    selectorDrawable = DrawableLoader.loadDrawable(context, resID)
                }
            }
            if (typedArray.hasValue(0)) {
                borderColor = typedArray.getColor(0, borderColor)
            }
            if (typedArray.hasValue(1)) {
                borderWidth = typedArray.getInt(1, borderWidth)
            }
        } finally {
            typedArray.recycle()
        }
        selectorSize = context.resources
            .getDimensionPixelSize(R.dimen.default_selector_size)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The stroke paint is configured after the attributes are read, so a border width or color
        // given in XML is the one drawn.
        borderPaint!!.style = Paint.Style.STROKE
        borderPaint?.strokeWidth = borderWidth.toFloat()
        borderPaint?.color = borderColor
        setBackgroundColor(Color.WHITE)
        selectorView = ImageView(context)

        val drawable = selectorDrawable
        if (drawable != null) {
            setSelectorDrawable(drawable)
        }
        setBackgroundColor(Color.TRANSPARENT)
        this.viewTreeObserver.addOnGlobalLayoutListener(SlideBarLayoutListener(this, 1))
    }

    /**
     * Hue and saturation come from color and only V is replaced, so pure red (0, 1, 1) at
     * brightness 0.5 gives HSV (0, 1, 0.5), a dark red.
     */
    override fun calculateColor(): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] = brightness
        colorPickerView?.alphaSlideBar
        return Color.HSVToColor(hsv)
    }
}
