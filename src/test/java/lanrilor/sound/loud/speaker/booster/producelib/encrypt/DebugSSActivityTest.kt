/*
 * Checks DebugSSActivity's two toggles against DebugFlags. A click on each toggle flips its saved
 * flag. A second instance of the screen shows the main-upgrade flag as it was saved, while the SS
 * flag reads false again.
 */
package lanrilor.sound.loud.speaker.booster.producelib.encrypt

import android.widget.ToggleButton
import lanrilor.sound.loud.speaker.booster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugSSActivityTest {

    /**
     * Resets before and after so flags set by the clicks stay in this test only.
     */
    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    // Job: the main-upgrade toggle saves its flag and a reopened screen shows it;
    // the SS toggle saves its flag, which the screen clears each time it opens.
    @Test
    fun togglesSaveTheirFlags() {
        val activity = Robolectric.buildActivity(DebugSSActivity::class.java).setup().get()
        activity.findViewById<ToggleButton>(R.id.tb_debug_ss).performClick()
        assertTrue(DebugFlags.getInstance(activity).debugSs)
        // The prior value is read, not assumed, so the test holds whichever value the reset
        // leaves.
        val before = DebugFlags.getInstance(activity).isMainUpgradeDebug()
        activity.findViewById<ToggleButton>(R.id.tb_debug_upgragde_main).performClick()
        assertEquals(!before, DebugFlags.getInstance(activity).isMainUpgradeDebug())
        val again = Robolectric.buildActivity(DebugSSActivity::class.java).setup().get()
        assertEquals(!before, again.findViewById<ToggleButton>(R.id.tb_debug_upgragde_main).isChecked)
        // Opening the second screen cleared debugSs, which the first click had set.
        assertFalse(again.findViewById<ToggleButton>(R.id.tb_debug_ss).isChecked)
        assertFalse(DebugFlags.getInstance(activity).debugSs)
    }
}
