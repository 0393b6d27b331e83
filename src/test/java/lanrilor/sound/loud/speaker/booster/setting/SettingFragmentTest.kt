/*
 * Checks SettingFragment hosted in a plain FragmentActivity. One test flips the quick-boost switch
 * with overlay permission granted, then checks both the switch and the saved lock setting, and the
 * version row text. Another clicks four rows in turn and checks that each starts its screen. The
 * third checks that the spectrum switch asks for RECORD_AUDIO, stays off until the permission is
 * granted, and then turns on and saves its flag.
 */
package lanrilor.sound.loud.speaker.booster.setting

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity
import lanrilor.sound.loud.speaker.booster.skin.ThemeSettingActivity
import app.settings.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowSettings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {

    // Settings job: with the overlay permission, the quick-boost switch flips and saves the setting.
    @Test
    fun quickBoostSwitchSavesSetting() {
        // Granting overlay permission lets the click flip the switch instead of asking for the
        // permission.
        ShadowSettings.setCanDrawOverlays(true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SettingFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The prior value is read, so the test expects the opposite whatever the start state is.
        val before = AppSettings.getInstance(host).getLockEnabled()
        fragment.requireView().findViewById<View>(R.id.vSet6).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(!before, fragment.swQuickBoost.isSelected)
        assertEquals(!before, AppSettings.getInstance(host).getLockEnabled())
        // the version row: the app's version name with config.properties' suffix (none)
        assertEquals(host.getString(R.string.setting_v_version, "1.0"), fragment.tvVersion.text.toString())
    }

    // Settings job: rows open their screens (edge lighting, theme, feedback, FAQ).
    @Test
    fun rowsOpenTheirScreens() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SettingFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // mapOf keeps insertion order, so rows.values lines up with the click order in opened. A
        // row that starts nothing gives null and fails the comparison.
        val rows = mapOf(
            R.id.vSet3 to BorderSetActivity::class.java.name,
            R.id.vSetTheme to ThemeSettingActivity::class.java.name,
            R.id.viewFeedback to FeedbackActivity::class.java.name,
            R.id.viewRate to FaqActivity::class.java.name,
        )
        val opened = rows.map { (row, _) ->
            fragment.requireView().findViewById<View>(row).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity takes the started intent off the queue, so each click is matched
            // with only the screen it started.
            shadowOf(host).nextStartedActivity?.component?.className
        }
        assertEquals(rows.values.toList(), opened)
    }

    // Spectrum switch: without RECORD_AUDIO a tap asks for the microphone; once it is granted a tap
    // turns the spectrum on (the saved flag the visualizer reads).
    @Test
    fun spectrumSwitchAsksMicrophoneThenTurnsOn() {
        // Reset first, so the spectrum flag and the permission request start from fresh settings.
        testutil.FreshSettings.reset()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SettingFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val row = fragment.requireView().findViewById<View>(R.id.vSet4)
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked?.requestedPermissions?.toList())
        // While the permission request is pending, the switch stays off.
        assertFalse(fragment.swMusicSpectrum.isSelected)
        shadowOf(host.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Thread.sleep(650) // the click guard lets one tap through per 600 ms
        // The assertions follow with no looper idle, so the switch and its saved flag change
        // within the click itself.
        row.performClick()
        assertTrue(fragment.swMusicSpectrum.isSelected)
        // getAutoSync reads back the saved spectrum flag.
        assertTrue(AppSettings.getInstance(host).getAutoSync())
    }
}
