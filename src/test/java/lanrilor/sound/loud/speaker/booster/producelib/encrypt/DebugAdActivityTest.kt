package lanrilor.sound.loud.speaker.booster.producelib.encrypt

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.adsettings.ConfigCache
import app.permission.PrefsStore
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DebugAdActivityTest {

    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    // Job: the load-interval row's save button stores the interval it names.
    // Its key is hidden (the shared blank key), so the stored long is read back under that key.
    @Test
    fun saveLoadIntervalStoresSetting() {
        val activity = Robolectric.buildActivity(DebugAdActivity::class.java).setup().get()
        activity.findViewById<AppCompatEditText>(R.id.etLoadInterval).setText("42")
        activity.findViewById<View>(R.id.btnSaveLoadInterval).performClick()
        assertEquals(42L, PrefsStore.getInstance(activity).getLong(ConfigCache.defaultTen, 0L))
    }

    // The selection dialog has no buttons, so the back key must close it.
    @Test
    fun selectionDialogClosesOnBack() {
        val activity = Robolectric.buildActivity(DebugAdActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.rowNetwork).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.onBackPressed()
        assertFalse(dialog.isShowing)
    }
}
