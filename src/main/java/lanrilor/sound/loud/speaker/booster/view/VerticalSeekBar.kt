package lanrilor.sound.loud.speaker.booster.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar laid out horizontally and turned upright by its [VerticalSeekBarWrapper]
 * (view rotation of 270°, so the minimum is at the bottom). A touch while disabled goes to the
 * listener set by [setIsEnableTouchListener].
 */
class VerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = lanrilor.sound.loud.speaker.booster.R.attr.seekBarStyle,
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    /** Told when the bar is touched while disabled. */
    fun interface OnDisabledTouchListener {
        fun onDisabledTouch(seekBar: VerticalSeekBar)
    }

    private var disabledTouchListener: OnDisabledTouchListener? = null

    /** 90 (minimum at the top) or 270 (minimum at the bottom). */
    fun getRotationAngle(): Int = 270

    /** The wrapper turns this bar with view rotation. */
    fun usesViewRotation(): Boolean = true

    fun setIsEnableTouchListener(listener: OnDisabledTouchListener?) {
        disabledTouchListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) disabledTouchListener?.onDisabledTouch(this)
            return true
        }
        return super.onTouchEvent(event)
    }
}
