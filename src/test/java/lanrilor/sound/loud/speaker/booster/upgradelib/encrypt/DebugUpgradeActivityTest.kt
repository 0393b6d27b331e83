/*
 * Checks that the update-prompt toggle on DebugUpgradeActivity flips the value UpgradeHolder
 * reports, and that the new value outlives the screen: a second, freshly built instance shows the
 * toggle in the same state.
 */
package lanrilor.sound.loud.speaker.booster.upgradelib.encrypt

import android.widget.ToggleButton
import lanrilor.sound.loud.speaker.booster.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugUpgradeActivityTest {

    // DebugUpgradeActivity job: the update-prompt toggle saves the value it names; a reopened screen shows it.
    @Test
    fun upgradeToggleSavesSetting() {
        val activity = Robolectric.buildActivity(DebugUpgradeActivity::class.java).setup().get()
        val toggle = activity.findViewById<ToggleButton>(R.id.tb_upgrade)
        // The starting value is read rather than assumed, so the test holds whether the setting
        // begins on or off.
        val before = UpgradeHolder.get(activity).isUpgradeEnabled()
        toggle.performClick()
        assertEquals(!before, UpgradeHolder.get(activity).isUpgradeEnabled())
        val again = Robolectric.buildActivity(DebugUpgradeActivity::class.java).setup().get()
        assertEquals(!before, again.findViewById<ToggleButton>(R.id.tb_upgrade).isChecked)
    }
}
