/*
 * Draws the spanned characters with the given LinearGradient as the paint shader, antialiased; a
 * null gradient clears any shader.
 */
package app.ui2

import android.graphics.LinearGradient
import android.text.TextPaint
import android.text.style.CharacterStyle

class GradientTextSpan(val gradient: LinearGradient?) : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.shader = gradient
        tp.isAntiAlias = true
    }
}
