package lanrilor.sound.loud.speaker.booster.music

import app.settings.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationGuideActivityTest {

    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    // Check in force: the guide's signature check finds no matching signing certificate under
    // Robolectric, so opening the guide ends in the checker's fail() (SecurityException); the
    // guide has already marked itself as shown (cachedShowGuide false) before the check.
    @Test
    fun signatureCheckStopsTheGuide() {
        val error = assertThrows(SecurityException::class.java) {
            Robolectric.buildActivity(NotificationGuideActivity::class.java).create()
        }
        assertEquals("signature check failed", error.message)
        assertEquals(false, AppSettings.instance.get(RuntimeEnvironment.getApplication()).cachedShowGuide)
    }
}
