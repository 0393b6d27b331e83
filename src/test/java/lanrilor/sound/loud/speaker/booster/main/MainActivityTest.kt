package lanrilor.sound.loud.speaker.booster.main

import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import app.overlay.RoundedHighlightOverlay
import app.settings.AppSettings
import com.google.android.material.tabs.TabLayout
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity
import lanrilor.sound.loud.speaker.booster.skin.ThemeSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    // Settings singletons outlive a test; start and leave each test with fresh ones.
    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    // The screen as built by onCreate up to initData, whose signature check (kept in force) throws.
    private fun open(): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val thrown = runCatching { controller.create() }.exceptionOrNull()
        var cause = thrown
        while (cause != null && cause !is SecurityException) cause = cause.cause
        assertTrue("signature check must fail: " + thrown?.stackTraceToString()?.lines()?.filter { "Caused" in it }, cause is SecurityException)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    // Job: tabs and pager: selecting a tab shows its page and saves it; the next open shows it.
    @Test
    fun selectedTabIsSavedAndShownOnNextOpen() {
        val first = open()
        first.findViewById<TabLayout>(2131362398).getTabAt(1)!!.select()
        assertEquals(1, first.findViewById<ViewPager>(2131362400).currentItem)
        assertEquals(1, AppSettings.getSettings(first).getCurrentTab())
        val second = open()
        assertEquals(1, second.findViewById<ViewPager>(2131362400).currentItem)
    }

    // Job: drawer and icons: direction opens the drawer, right opens edge lighting, spectrum the themes.
    @Test
    fun iconsOpenDrawerEdgeLightingAndThemes() {
        val activity = open()
        activity.findViewById<View>(2131362323).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<DrawerLayout>(2131362088).isDrawerOpen(activity.findViewById<View>(2131362636)))
        activity.findViewById<View>(2131362233).performClick()
        assertEquals(BorderSetActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(2131362325).performClick()
        assertEquals(ThemeSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    // Job: prompt chain: back from the background with a boost set (battery exempt, so no keep-alive
    // prompt at start), the screen runs its battery prompt, which highlights the main icon.
    @Test
    fun resumeFromBackgroundRunsPromptChain() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = controller.get()
        shadowOf(activity.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(activity.packageName, true)
        AppSettings.getInstance(activity).setTileSize(50f)
        runCatching { controller.create() }
        controller.start().resume().pause().stop().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertTrue((0 until content.childCount).any { content.getChildAt(it) is RoundedHighlightOverlay })
    }
}
