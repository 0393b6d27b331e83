/*
 * Walks the debug menu: each listed button must start its own debug screen, and the back icon must
 * finish the menu.
 */
package lanrilor.sound.loud.speaker.booster.util.debug

import android.view.View
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.producelib.encrypt.DebugAdActivity
import lanrilor.sound.loud.speaker.booster.producelib.encrypt.DebugSSActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {

    /**
     * Running the reset both before and after each test keeps settings singletons from one test
     * leaking into the next.
     */
    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    // Job: the debug menu opens; each entry opens its debug screen, back closes it.
    @Test
    fun entriesOpenTheirScreens() {
        val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        val rows = mapOf(
            R.id.btn_app_config to DebugAppConfigActivity::class.java,
            R.id.btn_remote_config to DebugRemoteConfigActivity::class.java,
            R.id.channel_manager_debug to DebugAdActivity::class.java,
            R.id.btn_sub_debug to DebugSSActivity::class.java
        )
        // Each click is checked at once by taking the next started intent, so a button that starts
        // nothing or the wrong screen fails at its own entry rather than shifting the queue for
        // the rest.
        for ((id, target) in rows) {
            activity.findViewById<View>(id).performClick()
            assertEquals(target.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        activity.findViewById<View>(R.id.iv1).performClick()
        assertTrue(activity.isFinishing)
    }
}
