/*
 * Exposes ScrollView's protected awakenScrollBars so that callers can briefly show the scroll bars
 * on demand.
 */
package lanrilor.sound.loud.speaker.booster.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class MyScrollView(context: Context, attributeSet: AttributeSet?) : ScrollView(context, attributeSet, 0) {
    fun showScrollBars() {
        awakenScrollBars()
    }
}
