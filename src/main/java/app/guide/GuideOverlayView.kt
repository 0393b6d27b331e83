package app.guide

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.audio2.GuideCallback
import lanrilor.sound.loud.speaker.booster.R

/** First-visit guide of the equalizer page: a dimmed layer with a hint over the activity; a tap closes it. */
class GuideOverlayView(
    @JvmField val activity: Activity,
    @JvmField val onClosed: GuideCallback,
) : FrameLayout(activity) {
    init {
        setBackgroundColor(Color.argb(0xB3, 0, 0, 0))
        isClickable = true
        val hint = TextView(activity)
        hint.setText(R.string.eq_guide)
        hint.setTextColor(Color.WHITE)
        addView(hint, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
