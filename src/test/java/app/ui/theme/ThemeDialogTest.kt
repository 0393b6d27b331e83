package app.ui.theme

import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import app.settings.AppSettings
import app.volume.ui.SettingsCallback
import lanrilor.sound.loud.speaker.booster.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ThemeDialogTest {

    // Theme job: the 3-step dialog (vibrate strength) opens from its caller (SettingsCallback 4,
    // the settings row's prompt) and returns the chosen step, which is saved.
    @Test
    fun stepDialogOpensFromCallerAndReturnsChoice() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SettingsCallback(activity, 4).invoke(true)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as ThemeDialog
        dialog.findViewById<SeekBar>(R.id.drawer_seekbar_color_scheme)!!.progress = 2
        dialog.findViewById<View>(R.id.btnApply)!!.apply { setTag(R.id.last_click_timestamp_tag, 0L) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        AppSettings.getInstance(activity).colorScheme = null // read back the saved value
        assertEquals(2, AppSettings.getInstance(activity).getColorScheme().ordinal)
    }
}
