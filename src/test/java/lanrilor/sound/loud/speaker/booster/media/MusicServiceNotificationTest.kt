package lanrilor.sound.loud.speaker.booster.media

import android.widget.FrameLayout
import android.widget.TextView
import app.settings.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MusicServiceNotificationTest {

    // Settings singletons outlive a test; start and leave each test with fresh ones.
    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    private val app = RuntimeEnvironment.getApplication()

    // The percent the foreground notification's (default style) header shows.
    private fun shownPercent(service: MusicService): String {
        val views = shadowOf(service).lastForegroundNotification.contentView
        return views.apply(app, FrameLayout(app)).findViewById<TextView>(2131362937).text.toString()
    }

    // Job: MusicService's foreground notification shows the volume state in the chosen style and
    // refreshes when it changes. (Style, offset and volume share the blank key: read the first two
    // once, as the running app has, so that the volume's Float is not read back as an Int.)
    @Test
    fun foregroundNotificationShowsAndRefreshesPercent() {
        val settings = AppSettings.getSettings(app)
        settings.getScrollSpeed(); settings.getOffset()
        settings.setScaleFactor(60f)
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        assertEquals("60%", shownPercent(service))
        settings.setScaleFactor(30f)
        service.refreshNotification(null)
        assertEquals("30%", shownPercent(service))
    }
}
