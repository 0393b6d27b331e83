package lanrilor.sound.loud.speaker.booster.splash

import app.permission.PrefsStore
import app.settings.AppSettings
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {

    // Privacy job: the integrity check stays in force (blank expected bytes) and stops the screen.
    @Test
    fun integrityCheckStopsTheScreen() {
        val error = runCatching { Robolectric.buildActivity(PrivacyActivity::class.java).setup() }.exceptionOrNull()
        var cause = error
        while (cause != null && cause !is SecurityException) cause = cause.cause
        assertTrue("expected the signature check's SecurityException, got $error", cause is SecurityException)
    }

    // Privacy job, from behind the check: start's handler saves the consent and opens the main screen.
    @Test
    fun startSavesConsentAndOpensMain() {
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java).get()
        PrivacyActivity.gotoMain(activity)
        assertTrue(AppSettings.getInstance(activity).privacyAgreed == true)
        // the consent key is hidden (blank), so the saved flag is read under ""
        assertTrue(PrefsStore.getInstance(activity).getBoolean(AppSettings.KEY_PRIVACY_AGREED, false))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
