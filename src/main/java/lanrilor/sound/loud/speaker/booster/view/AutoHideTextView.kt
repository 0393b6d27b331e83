/*
 * A text view that shows a tip and then runs a TaskRunnable on the main looper 1200 ms after the
 * latest setTipText call.
 */
package lanrilor.sound.loud.speaker.booster.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import ads.util.AdUtils
import app.ads.callbacks.TaskRunnable

class AutoHideTextView (context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private val hideRunnable = TaskRunnable(this, 17)

    fun setTipText(text: CharSequence) {
        setText(text)
        try {
            if (visibility != View.VISIBLE) visibility = View.VISIBLE
        } catch (e : Exception) {
            AdUtils.logError("ahtvstt", e)
            return
        }
        // Removing before posting keeps only one pending run, so a new tip within 1200 ms restarts
        // the delay. If making the view visible fails, nothing is scheduled.
        try {
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, 1200)
        } catch (e : Exception) {
            AdUtils.logError("ahtvstt", e)
        }
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
