/*
 * Draws a horizontal bar whose value runs from -1 to 1, with the fill growing from the centre
 * toward the thumb. Setting progress clamps the value, redraws, and, when a listener is attached,
 * updates the linked views and labels, stores the value in preferences, and sets the limiter gain.
 * Touches are handled only while the view is selected, and each down or move maps x to progress
 * through updateFromTouch. Track, fill and thumb drawables, the thumb size and the unselected
 * alpha all come from theme attributes with default resources.
 */
package lanrilor.sound.loud.speaker.booster.view

import ads.util.AdUtils
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import app.equalizer.EqualizerFragment
import app.knobs.SeekListener
import app.media.util.AppUtils
import app.equalizer.DynamicsEqualizer
import com.bumptech.glide.c_2
import androidx.core.content.ContextCompat
import mediation.MediationParser
import theme.ThemeConfigImpl
import app.permission.PrefsStore
import lanrilor.sound.loud.speaker.booster.R

class MidSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    private var seekListener: SeekListener? = null
    private var track: Drawable? = null
    private var progressDrawable: Drawable? = null
    private var selectedThumb: Drawable? = null
    private var unselectedThumb: Drawable? = null
    private var thumbWidth = 0
    private var thumbHeight = 0
    private var trackHeight = 0
    private val minValue = -1f
    private val maxValue = 1f
    /**
     * Every assignment, including those from touch, goes through this setter, so clamping, side
     * effects and redraw always happen together.
     */
    var progress = 0f
        set(value) {
            val progress = value.coerceIn(minValue, maxValue)
            field = progress
            val l = seekListener
            if (l != null) {
                // Any listener attached here must be a MediationParser, or this cast throws.
                val parser = l as MediationParser
                // The hint shows only while the toggle is selected and the value is off centre.
                val visibility = if (parser.toggleView.isSelected && progress != 0f) View.VISIBLE else View.INVISIBLE
                parser.hintView.visibility = visibility
                EqualizerFragment.setValueText(parser.leftLabel, parser.rightLabel, progress)
                val fragment = parser.fragment
                fragment.midValue = progress
                // The value is stored in the fragment, saved under KEY_MID_VALUE, and then applied
                // to the equalizer's limiter gain, in that order.
                PrefsStore.get(fragment.appContext).putFloat(EqualizerFragment.KEY_MID_VALUE, progress)
                DynamicsEqualizer.getInstance().setLimiterGain(progress)
            }
            this.invalidate()
        }
    /**
     * Alpha out of 255 for the fill while the view is not selected. A theme attribute can replace
     * it.
     */
    private var unselectedAlpha = 26

    init {
        loadResources(context)
    }

    private fun loadResources(context: Context) {
        val trackRes = AdUtils.resolveThemeAttrOrDefault(ThemeConfigImpl.INSTANCE, context, 2130969600, R.drawable.mid_seek_track)
        val progressRes = AdUtils.resolveThemeAttrOrDefault(ThemeConfigImpl.INSTANCE, context, 2130969595, R.drawable.mid_seek_progress)

        track = ContextCompat.getDrawable(context, trackRes)
        progressDrawable = ContextCompat.getDrawable(context, progressRes)

        trackHeight = if (track != null) track!!.intrinsicHeight else 0
        // Thumb drawables
        val selRes = AdUtils.resolveThemeAttrOrDefault(ThemeConfigImpl.INSTANCE, context, 2130969598, R.drawable.mid_seek_thumb_selected)
        val unsRes = AdUtils.resolveThemeAttrOrDefault(ThemeConfigImpl.INSTANCE, context, 2130969597, R.drawable.mid_seek_thumb)

        selectedThumb = ContextCompat.getDrawable(context, selRes)
        unselectedThumb = ContextCompat.getDrawable(context, unsRes)
        thumbHeight = c_2.r(AdUtils.resolveThemeAttrOrDefault(ThemeConfigImpl.INSTANCE, context, 2130969599, R.dimen.size_36dp), context)
        thumbWidth = thumbHeight

        val value = TypedValue()
        // Only a resolved attribute overrides the default; its raw data is used as the alpha.
        if (context.theme.resolveAttribute(2130969596, value, true)) {
            unselectedAlpha = value.data
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Without a width constraint the bar asks for 200 px. Its height fits the thumb plus
        // vertical padding.
        val desiredWidth = if (widthMode == MeasureSpec.UNSPECIFIED) (200f).toInt() else widthSize
        val desiredHeight = thumbHeight + paddingTop + paddingBottom

        val measuredHeight: Int
        val desiredHeightFinal = desiredHeight

        measuredHeight = when (heightMode) {
            MeasureSpec.UNSPECIFIED -> desiredHeightFinal
            // AT_MOST uses the desired height unless the parent offers less.
            MeasureSpec.AT_MOST -> if (desiredHeightFinal <= heightSize) desiredHeightFinal else heightSize
            MeasureSpec.EXACTLY -> heightSize
            else -> desiredHeightFinal
        }

        setMeasuredDimension(desiredWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The usable track runs between the thumb centres at each end, so the thumb never extends
        // past the padding. midX is the zero point.
        val halfThumbW = thumbWidth / 2f
        val centerX = paddingStart + halfThumbW
        val right = width - paddingEnd - halfThumbW
        val desiredWidth = right - centerX
        val midX = centerX + desiredWidth / 2f

        val centerY = height / 2f
        val top = (centerY - trackHeight / 2f).toInt()
        val bottom = (centerY + trackHeight / 2f).toInt()

        val range = maxValue - minValue
        // Maps -1..1 to 0..1. With progress 0.5, centerX 20 and a track of 300, the fraction is
        // 0.75 and progressX is 245, to the right of midX at 170.
        val progressFrac = (progress - minValue) / range
        val progressX = centerX + progressFrac * desiredWidth

        // draw track (full)
        track?.let {
            it.setBounds(centerX.toInt(), top, right.toInt(), bottom)
            it.draw(canvas)
        }

        // draw progress fill: use clip so mirrored drawing uses the same drawable/tint
        progressDrawable?.let { pd ->
            val fillLeft = centerX.toInt()
            val fillRight = midX.toInt()
            // apply alpha depending on selection state (use View#isSelected)
            pd.alpha = if (isSelected) 255 else unselectedAlpha

            // The fill drawable always covers the left half. For positive values the canvas is
            // mirrored about midX, so the same drawable and tint appear on the right. Progress
            // exactly at midX draws no fill.
            if (progressX > midX) {
                // right side: mirror the drawable horizontally and draw from mid to progress
                val save = canvas.save()
                try {
                    canvas.scale(-1f, 1f, midX, centerY)
                    // In mirrored coordinates, the screen span midX..progressX becomes (2·midX −
                    // progressX)..midX. With midX 170 and progressX 245, the clip is 95..170.
                    val mirrorLeft = 2 * midX - progressX
                    val mirrorRight = midX
                    val outerSave = canvas.save()
                    try {
                        canvas.clipRect(mirrorLeft, top.toFloat(), mirrorRight, bottom.toFloat())
                        pd.setBounds(fillLeft, top, fillRight, bottom)
                        pd.draw(canvas)
                    } finally {
                        canvas.restoreToCount(outerSave)
                    }
                } finally {
                    canvas.restoreToCount(save)
                }
            } else if (progressX < midX) {
                // left side: draw normally from progressX to midX
                val save = canvas.save()
                try {
                    // For negative values, the clip shows only the part of the left-half drawable
                    // between the thumb and the centre.
                    canvas.clipRect(progressX, top.toFloat(), midX, bottom.toFloat())
                    pd.setBounds(fillLeft, top, fillRight, bottom)
                    pd.draw(canvas)
                } finally {
                    canvas.restoreToCount(save)
                }
            }
        }

        // draw thumb
        val thumb = if (isSelected) selectedThumb else unselectedThumb
        thumb?.let {
            val thumbLeft = (progressX - thumbWidth / 2f).toInt()
            val thumbTop = (centerY - thumbHeight / 2f).toInt()
            it.setBounds(thumbLeft, thumbTop, (thumbLeft + thumbWidth), (thumbTop + thumbHeight))
            it.draw(canvas)
        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // An unselected bar does not consume touches, so they reach other views.
        if (!isSelected) return false

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops the parent from stealing the drag once it starts here.
                parent?.requestDisallowInterceptTouchEvent(true)
                isPressed = true
                updateFromTouch(event)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                updateFromTouch(event)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                return true
            }
        }
        return true
    }

    private fun updateFromTouch(event: MotionEvent) {
        val x = event.x
        val halfThumbW = thumbWidth / 2f
        val centerX = paddingStart + halfThumbW
        val right = width - paddingEnd - halfThumbW
        val desiredWidth = right - centerX

        var newProgress: Float
        // Measures the offset from midX in half-widths. With centerX 20 and a track of 300 (midX
        // 170, half 150), x = 245 gives 0.5.
        newProgress = (x - centerX - desiredWidth / 2f) / (desiredWidth / 2f).toFloat()
        // Snap to the middle near zero
        if (newProgress >= -.02f && newProgress <= .02f) {
            newProgress = 0f
        }
        // Values within ±0.02 were snapped to 0 above. Touches beyond either end clamp to -1 or 1,
        // and assigning here runs the setter's side effects.
        progress = newProgress.coerceIn(minValue, maxValue)
    }

    fun setOnSeekBarListener(l: SeekListener?) {
        this.seekListener = l
    }
}
