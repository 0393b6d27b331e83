/*
 * Drives DebugAppConfigActivity through its editor: JSON typed into the field is stored as the app
 * config by set, and reset stores a config where test_timer and subscribed are both "0".
 */
package lanrilor.sound.loud.speaker.booster.util.debug

import android.os.Looper
import android.widget.EditText
import config.ConfigStore
import lanrilor.sound.loud.speaker.booster.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugAppConfigActivityTest {

    // Debug screen job: edit the JSON and set -> stored app config; reset -> defaults again.
    @Test
    fun setStoresEditedConfigAndResetRestoresDefaults() {
        val activity = Robolectric.buildActivity(DebugAppConfigActivity::class.java).setup().get()
        val editor = activity.findViewById<EditText>(R.id.et)
        editor.setText("{\"test_timer\":\"1\"}")
        activity.findViewById<android.view.View>(R.id.btn_set).performClick()
        // Idling the main looper lets any work the click posted finish before ConfigStore is read
        // back.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1", JSONObject(ConfigStore.k(activity).getAppConfig()!!).getString("test_timer"))
        activity.findViewById<android.view.View>(R.id.btn_reset).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The stored config is parsed again after reset, so the check sees what reset wrote, not
        // the JSON typed above.
        val stored = JSONObject(ConfigStore.k(activity).getAppConfig()!!)
        assertEquals("0", stored.getString("test_timer"))
        assertEquals("0", stored.getString("subscribed"))
    }
}
