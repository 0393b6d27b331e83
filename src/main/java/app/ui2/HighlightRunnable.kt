package app.ui2

import ads.util.AdUtils
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.SpannableString
import android.text.Spanned
import androidx.appcompat.widget.AppCompatTextView

/**
 * Posted by BoldTextHelper.applyBoldGradient once the view is laid out: paints the bold part
 * [start, end) of the text with a horizontal gradient of the given colors.
 */
class HighlightRunnable(
    val view: AppCompatTextView,
    val start: Int,
    val end: Int,
    val fullText: String?,
    val colors: IntArray?,
    val offsets: FloatArray?,
    val spannable: SpannableString,
) : Runnable {
    override fun run() {
        try {
            val layout = view.layout
            if (layout == null || colors == null || colors.size < 2) {
                view.text = fullText
                return
            }
            // The gradient spans the bold part on its first line; a wrapped part continues the clamp
            val line = layout.getLineForOffset(start)
            val x0 = layout.getPrimaryHorizontal(start)
            val x1 = if (layout.getLineForOffset(end) == line) layout.getPrimaryHorizontal(end) else layout.getLineRight(line)
            val positions = if (offsets != null && offsets.size == colors.size) offsets else null
            val gradient = LinearGradient(x0, 0f, x1, 0f, colors, positions, Shader.TileMode.CLAMP)
            spannable.setSpan(GradientTextSpan(gradient), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = spannable
        } catch (e: Exception) {
            AdUtils.logError("iuhgt2", e)
            view.text = fullText
        }
    }
}
