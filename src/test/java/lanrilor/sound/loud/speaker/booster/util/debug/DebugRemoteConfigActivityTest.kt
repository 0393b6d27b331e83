/*
 * Same flow as the app-config debug screen but for the remote config: set stores the edited JSON
 * as typed, and reset stores defaults that include la_rt "30" and show_rate "0".
 */
package lanrilor.sound.loud.speaker.booster.util.debug

import android.os.Looper
import android.view.View
import android.widget.EditText
import config.ConfigStore
import lanrilor.sound.loud.speaker.booster.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugRemoteConfigActivityTest {

    /**
     * Resetting before and after keeps the remote config stored here from reaching other tests.
     */
    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    // Job: edit the JSON and set -> stored remote config; reset -> defaults again.
    @Test
    fun setStoresEditedRemoteConfigAndResetRestoresDefaults() {
        val activity = Robolectric.buildActivity(DebugRemoteConfigActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et).setText("{\"la_rt\":\"5\"}")
        activity.findViewById<View>(R.id.btn_set).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val saved = JSONObject(ConfigStore.k(activity).getRemoteConfig()!!)
        assertEquals("5", saved.getString("la_rt"))
        // show_rate is absent because set stores only the typed JSON, without merging it over the
        // defaults.
        assertFalse(saved.has("show_rate"))
        activity.findViewById<View>(R.id.btn_reset).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val stored = JSONObject(ConfigStore.k(activity).getRemoteConfig()!!)
        // Example: after set stored la_rt as "5", reset must bring it back to "30", and show_rate
        // reappears as "0".
        assertEquals("30", stored.getString("la_rt"))
        assertEquals("0", stored.getString("show_rate"))
    }
}
