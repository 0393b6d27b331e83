/*
 * Inflates the music controller layout under AppTheme and checks that its title, a
 * FocusedTextView, reports itself focused while holding no real focus, with marquee ellipsizing
 * set.
 */
package lanrilor.sound.loud.speaker.booster.view

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import lanrilor.sound.loud.speaker.booster.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FocusedTextViewTest {
    @Test
    fun musicTitleReportsFocusSoItsMarqueeRuns() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val root = LayoutInflater.from(context).inflate(R.layout.fragment_music_controller, null)
        val title = root.findViewById<View>(R.id.tvTitle) as FocusedTextView
        title.text = "A very long song title that does not fit on one line"

        // hasFocus stays false because nothing requested focus, yet isFocused is true; a TextView
        // runs its marquee when it counts itself focused or selected, so a long title can scroll.
        assertFalse(title.hasFocus())
        assertTrue(title.isFocused)
        assertEquals(TextUtils.TruncateAt.MARQUEE, title.ellipsize)
    }
}
