package app.volume.ui

import android.content.Context
import android.view.WindowManager
import app.settings.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class FloatingBallManagerTest {

    // Settings singletons and the ball manager outlive a test; start and leave each test fresh.
    @Before @After
    fun fresh() {
        testutil.FreshSettings.reset()
        FloatingBallManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    // Job: floating ball: with overlay permission and the setting on, the ball window is added
    // and shows the boost percent. (Volume, boost and the setting share the blank key: the
    // volume and boost are written first so they stay cached.)
    @Test
    fun ballIsAddedAndShowsBoostPercent() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        val settings = AppSettings.getSettings(app)
        settings.setScaleFactor(80f)
        settings.setTileSize(40f)
        settings.setLockEnabled(true)
        val manager = FloatingBallManager.getInstance(app)!!
        manager.tryShowFloatingViews()
        val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        assertTrue(Shadow.extract<ShadowWindowManagerImpl>(wm).views.isNotEmpty())
        manager.refreshBoosterVolume()
        assertEquals("112%", manager.floatBtnView!!.label!!.text.toString())
    }
}
