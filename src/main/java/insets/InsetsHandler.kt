package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.rating.RatingDialogHelper

/** Window insets of edge-to-edge dialogs; kind 18: the rate dialog keeps its card clear of the system bars. */
class InsetsHandler(val target: Any, val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (kind == 18) {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val content = (target as RatingDialogHelper).dialog?.findViewById<View>(lanrilor.sound.loud.speaker.booster.R.id.rl_dialog_rate) ?: v
            content.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        }
        return insets
    }
}
