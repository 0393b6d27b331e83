package app.equalizer

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import app.settings.AppSettings

/** Haptic feedback of the bass/virtualizer knobs, when vibration is on in the settings. */
class KnobVibrator(private val context: Context) {

    private val vibrator: Vibrator? = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    /** A short tick (knob released). */
    fun vibrate() = buzz(TICK_MS)

    /** A pulse at the start of a drag; [level] 0 is the lightest. */
    fun pulse(level: Int) = buzz(TICK_MS * (level + 2))

    private fun buzz(millis: Long) {
        val v = vibrator ?: return
        if (!v.hasVibrator() || !AppSettings.getInstance(context).getVibrateEnabled()) return
        try {
            if (Build.VERSION.SDK_INT >= 26) v.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
            else @Suppress("DEPRECATION") v.vibrate(millis)
        } catch (e: SecurityException) {
            // no VIBRATE permission: no feedback
        }
    }

    companion object {
        private const val TICK_MS = 10L
    }
}
