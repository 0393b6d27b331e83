package lanrilor.sound.loud.speaker.booster.border

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.marquee.MarqueeManager
import app.settings3.SettingsStore
import lanrilor.sound.loud.speaker.booster.R
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import theme.ThemeColors
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import activitytracker.ActivityTracker
import android.media.AudioAttributes
import android.media.AudioManager
import overlay.OverlayServiceManager

@RunWith(RobolectricTestRunner::class)
class BorderSetActivityTest {

    // clicks on one view closer than its 600 ms interval are dropped: clear the last-click stamp
    private fun click(view: View) {
        view.setTag(R.id.last_click_timestamp_tag, 0L)
        view.performClick()
    }

    private fun open(): BorderSetActivity {
        return Robolectric.buildActivity(BorderSetActivity::class.java).setup().get()
    }

    // Job: over other apps without the permission asks for it (1001); with it the setting is saved.
    @Test
    fun overOtherAppsAsksForPermissionThenSaves() {
        val activity = open()
        val option = activity.findViewById<View>(R.id.iv_actideto_select_three)
        click(option)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.action)
        assertEquals(1001, request.requestCode)
        assertFalse(SettingsStore.sharedLookup.s(activity).isFlagTwo)
        ShadowSettings.setCanDrawOverlays(true)
        click(option)
        assertTrue(option.isSelected)
        assertTrue(SettingsStore.sharedLookup.s(activity).isFlagTwo)
    }

    // Job: the width slider redraws the preview and saves on release; reset, once confirmed, restores the default.
    @Test
    fun widthSliderSavesAndConfirmedResetRestoresDefault() {
        val activity = open()
        val store = SettingsStore.sharedLookup.s(activity)
        val light = activity.borderLightView!!
        val rows = activity.findViewById<RecyclerView>(R.id.border_list)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 4000)
        val seekBar = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SeekBar>(R.id.sb_param)
        val listener = shadowOf(seekBar).onSeekBarChangeListener
        val widthBefore = light.borderWidth
        listener.onStartTrackingTouch(seekBar)
        seekBar.progress = 90
        listener.onProgressChanged(seekBar, 90, true)
        listener.onStopTrackingTouch(seekBar)
        assertNotEquals(widthBefore, light.borderWidth)
        assertEquals(90, store.sizeB)
        click(activity.findViewById(R.id.iv_notch_select_one))
        val dialog = ShadowDialog.getLatestDialog()
        click(dialog.findViewById(R.id.tv_limit_confirm))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(40, store.sizeB)
    }

    // Job: picking the notch style (cell 3) redraws the preview as a notch, shows its sliders and is saved.
    @Test
    fun notchStyleRedrawsAndIsSaved() {
        val activity = open()
        val styles = activity.findViewById<RecyclerView>(R.id.theme_list)
        styles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        styles.layout(0, 0, 1080, 4000)
        click(styles.findViewHolderForAdapterPosition(3)!!.itemView.findViewById(2131362952))
        assertEquals("notch", activity.borderLightView!!.borderType)
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.more_param_parent).childCount)
        SettingsStore.sharedLookup.s(activity).cachedTitle = null // read back the saved value
        assertEquals("notch", SettingsStore.sharedLookup.s(activity).title)
    }

    // Job: master switch saves the setting and shows the lighting in the screen's overlay window; off hides it.
    @Test
    fun masterSwitchSavesAndShowsThenHidesOverlay() {
        val activity = open()
        val store = SettingsStore.sharedLookup.s(activity)
        val manager = MarqueeManager.managerRetriever.get(activity.application)
        val window = manager.marquees[BorderSetActivity::class.java.name]
        assertNotNull(window)
        val master = activity.findViewById<View>(R.id.iv_actideto_select_one)
        click(master)
        assertTrue(store.isFlagOne)
        val light = manager.borderViews[BorderSetActivity::class.java.name]!!
        // MarqueeThread polls every 500 ms and posts the change to the main looper
        val end = System.currentTimeMillis() + 3000
        while (!light.visible && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(light.visible)
        click(master)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(store.isFlagOne)
        assertFalse(light.visible)
    }

    // Job: the lighting takes the colours of the scheme named last, also when custom colours
    // are being switched on (clear flag) or the name matches no scheme. The scheme names are
    // hidden strings (blank here), so the store is given two named schemes.
    @Test
    fun lightingTakesColorsOfSchemeNamedLast() {
        val store = SettingsStore(RuntimeEnvironment.getApplication())
        store.cachedEntries = arrayListOf(ThemeColors(0, "red", arrayListOf("#FF0000")), ThemeColors(1, "blue", arrayListOf("#0000FF")))
        store.setSelectedName("red", false)
        assertEquals(Color.RED, store.colors!![0])
        store.setSelectedName("blue", true)
        assertEquals(Color.BLUE, store.colors!![0])
        store.setSelectedName("green", false)
        assertNull(store.colors)
    }

    // polls the main looper while MarqueeThread (500 ms passes) works
    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 4000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return done()
    }

    // Job: with the permission and both switches on, once the app is in the background the
    // lighting thread adds the global window while audio plays (an active playback configuration)
    // and removes it when playback stops.
    @Test
    fun globalWindowFollowsPlayback() {
        // fresh prefs, store, manager and thread, and no screen left started by another test
        testutil.FreshSettings.reset()
        SettingsStore.instance = null
        MarqueeManager.instance = null
        OverlayServiceManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ActivityTracker.getInstance().count = 0
        ShadowSettings.setCanDrawOverlays(true)
        val controller = Robolectric.buildActivity(BorderSetActivity::class.java).setup()
        val activity = controller.get()
        click(activity.findViewById(R.id.iv_actideto_select_one))
        // hidden strings: the over-other-apps setting shares the blank key with booleans written
        // before, so it may already read on; it is clicked only when off
        val overApps = activity.findViewById<View>(R.id.iv_actideto_select_three)
        if (!overApps.isSelected) click(overApps)
        assertTrue(SettingsStore.sharedLookup.s(activity).isFlagTwo)
        val audio = activity.application.getSystemService(AudioManager::class.java)
        val media = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()
        shadowOf(audio).setActivePlaybackConfigurationsFor(listOf(media))
        controller.pause().stop()
        assertTrue(SettingsStore.sharedLookup.s(activity).inBackground)
        val manager = MarqueeManager.managerRetriever.get(activity.application)
        assertTrue(waitFor { manager.marquees["global"]?.isShowing == true })
        shadowOf(audio).setActivePlaybackConfigurationsFor(emptyList())
        assertTrue(waitFor { manager.marquees["global"] == null })
    }
}
