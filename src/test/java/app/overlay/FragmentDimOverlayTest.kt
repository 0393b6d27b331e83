/*
 * Checks that AppUtils.showOverlay puts exactly one FragmentDimOverlay into the activity's content
 * frame, and that a click on it detaches it and calls the caller's callback once.
 */
package app.overlay

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.media.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FragmentDimOverlayTest {

    // Edge-lighting job: the guide's dimmed layer covers the screen and a tap closes it and
    // runs the caller's action.
    @Test
    fun dimLayerShowsAndClosesOnTap() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var closed = 0
        AppUtils.showOverlay(activity) { closed++ }
        // Idling the main looper runs any posted work, so the overlay is attached before the
        // content frame is searched.
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // single() fails on zero or several overlays, so a duplicate add is caught here.
        val overlay = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<FragmentDimOverlay>().single()
        assertTrue(overlay.findViewById<View>(lanrilor.sound.loud.speaker.booster.R.id.cl_root) != null)
        overlay.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(overlay.parent)
        // A count of exactly 1 shows the callback ran once for the one close.
        assertEquals(1, closed)
    }
}
