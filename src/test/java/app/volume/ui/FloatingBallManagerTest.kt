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
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.AppHelper
import app.overlay2.FloatingButtonView
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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

    private fun shownBall(): FloatingBallManager {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        val settings = AppSettings.getSettings(app)
        settings.setScaleFactor(80f)
        settings.setTileSize(40f)
        settings.setLockEnabled(true)
        return FloatingBallManager.getInstance(app)!!.also { it.tryShowFloatingViews() }
    }

    private fun touch(view: FloatingButtonView, action: Int, x: Int, y: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x.toFloat(), y.toFloat(), 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    // Job: a drag released right of the middle snaps the button to the right edge and saves x = 1.
    @Test
    fun dragSnapsToNearerSideAndSavesPosition() {
        val app = RuntimeEnvironment.getApplication()
        val manager = shownBall()
        val button = manager.floatBtnView!!
        val lp = button.layoutParams as WindowManager.LayoutParams
        val available = AppHelper.getScreenMetrics(app, manager.windowManager).widthPixels - button.btnWidth
        touch(button, MotionEvent.ACTION_DOWN, lp.x, lp.y)
        touch(button, MotionEvent.ACTION_MOVE, available * 3 / 4, 40)
        touch(button, MotionEvent.ACTION_UP, available * 3 / 4, 40)
        assertEquals(available, lp.x)
        assertEquals(1f, AppSettings.getSettings(app).floatBallX!!, 0f)
        assertTrue(AppSettings.getSettings(app).getLockEnabled())
    }

    // Job: dropping the button on the close target turns the setting off and takes the windows down.
    @Test
    fun dropOnCloseTargetTurnsItOff() {
        val app = RuntimeEnvironment.getApplication()
        val manager = shownBall()
        val button = manager.floatBtnView!!
        val lp = button.layoutParams as WindowManager.LayoutParams
        val close = manager.closeView!!.layoutParams as WindowManager.LayoutParams
        val size = manager.closeViewSize!!
        touch(button, MotionEvent.ACTION_DOWN, lp.x, lp.y)
        touch(button, MotionEvent.ACTION_MOVE, lp.x + 40, lp.y + 40)
        val x = close.x + size / 2 - button.btnWidth / 2
        val y = close.y + size / 2 - button.btnHeight / 2
        touch(button, MotionEvent.ACTION_MOVE, x, y)
        touch(button, MotionEvent.ACTION_UP, x, y)
        assertFalse(AppSettings.getSettings(app).getLockEnabled())
        val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        assertTrue(Shadow.extract<ShadowWindowManagerImpl>(wm).views.isEmpty())
    }

    // Job: a tap on the button (no move, under 500 ms) opens its menu, the booster volume dialog.
    @Test
    fun tapOpensMenuDialog() {
        val manager = shownBall()
        val button = manager.floatBtnView!!
        val lp = button.layoutParams as WindowManager.LayoutParams
        touch(button, MotionEvent.ACTION_DOWN, lp.x, lp.y)
        touch(button, MotionEvent.ACTION_UP, lp.x, lp.y)
        assertTrue(manager.isDialogShowing())
    }
}
