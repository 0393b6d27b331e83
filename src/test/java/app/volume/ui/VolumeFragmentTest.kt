package app.volume.ui

import activitytracker.ActivityTracker
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.settings.AppSettings
import engine.BoostEngine
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.view.KnobLightBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VolumeFragmentTest {

    // Settings singletons outlive a test; start and leave each test with fresh ones.
    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    private lateinit var activity: FragmentActivity
    private val am get() = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val music get() = am.getStreamVolume(AudioManager.STREAM_MUSIC)

    private fun host(volume: Int = 5): VolumeFragment {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        val fragment = VolumeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun clickTile(fragment: VolumeFragment, position: Int) {
        fragment.rcvVolumeAdjust.measure(1080, 1920); fragment.rcvVolumeAdjust.layout(0, 0, 1080, 1920)
        fragment.rcvVolumeAdjust.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    // Job: the system volume bar sets STREAM_MUSIC.
    @Test
    fun volumeBarSetsStreamMusic() {
        val fragment = host(0)
        val bar = fragment.sbVolumeProgress
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 80, true)
        idle(2000)
        assertTrue(music > 0)
    }

    // The grid's highlight follows the bar once a knob drag has settled (drag start stored long ago).
    @Test
    fun gridFollowsBarAfterDragSettles() {
        val fragment = host(0)
        fragment.isUserDragging = true
        fragment.lastUpdateTime = 1L
        val bar = fragment.sbVolumeProgress
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 30, true)
        idle(2000)
        assertEquals(30f, fragment.volumeAdjustAdapter.scale, 0f)
        assertTrue(!fragment.isUserDragging)
    }

    // Job: the mute toggle mutes, and a second tap restores the last volume.
    @Test
    fun muteToggleMutesAndRestores() {
        val fragment = host(7)
        fragment.viewVolumeSystem.performClick()
        assertEquals(0, music)
        Thread.sleep(650) // the click guard lets one tap through per 600 ms
        fragment.viewVolumeSystem.performClick()
        assertEquals(7, music)
    }

    // Job: the knob sets the boost through the engine and shows the percent.
    @Test
    fun knobSetsBoostAndShowsPercent() {
        val fragment = host()
        fragment.knobNeedleView.setProgress(40f)
        assertEquals("+40%", fragment.tvVolumeBoost.text.toString())
        assertEquals(800, BoostEngine.current.client!!.targetGain.toInt())
    }

    // A knob angle lights the bar from the start of the range: the range's ends give 0 and 1.
    @Test
    fun knobAngleLightsBarFromRangeStart() {
        val fragment = host()
        fragment.knobChangeListener.setAngle(KnobLightBarView.maxAngle)
        assertEquals(1f, fragment.knobLightBarView.getProgress(), 0.001f)
        fragment.knobChangeListener.setAngle(KnobLightBarView.minAngle)
        assertEquals(0f, fragment.knobLightBarView.getProgress(), 0.001f)
    }

    // Switching the boost text between stroke and normal mode after layout sets and removes its
    // gradient fill.
    @Test
    fun boostTextModeSwitchFollowsGradient() {
        val fragment = host()
        fragment.tvVolumeBoost.setNormal(false)
        assertNotNull(fragment.tvVolumeBoost.paint.shader)
        fragment.tvVolumeBoost.setNormal(true)
        assertNull(fragment.tvVolumeBoost.paint.shader)
    }

    // Job: the 8-tile grid: a tile up to 100 % sets the system volume and the bar, knob at 0.
    @Test
    fun gridTileMovesVolumeAndBar() {
        val fragment = host(0)
        assertEquals(8, fragment.volumeAdjustAdapter.itemCount)
        clickTile(fragment, 1) // 30 %
        assertEquals(30, fragment.sbVolumeProgress.progress)
        assertTrue(music in 1 until am.getStreamMaxVolume(3))
        assertEquals(0f, fragment.knobNeedleView.progress, 0.5f)
    }

    // Job: past the high-volume threshold the warning asks first; accepting continues to the tile.
    @Test
    fun highVolumeTileAsksWarningFirst() {
        val fragment = host(3)
        clickTile(fragment, 5) // 150 %
        assertEquals(3, music)
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        dialog.findViewById<View>(R.id.dynamic_button_group).performClick()
        idle()
        assertEquals(am.getStreamMaxVolume(3), music)
        assertEquals(50f, fragment.knobNeedleView.progress, 0.5f)
        assertTrue(AppSettings.getSettings(activity).getGridColumns() != 0)
    }

    // Job: a system volume change (VOLUME_CHANGED_ACTION) updates the bar.
    @Test
    fun systemVolumeChangeUpdatesBar() {
        val fragment = host(0)
        assertEquals(0, fragment.sbVolumeProgress.progress)
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(3), 0)
        activity.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION"))
        idle()
        assertEquals(100, fragment.sbVolumeProgress.progress)
    }

    // Job: the volume receiver lives as long as the page: a page destroyed while its screen is the
    // tracked one (as a language change marks the screen it restarts) unregisters it.
    @Test
    fun destroyedPageUnregistersVolumeReceiver() {
        val fragment = host()
        val receiver = fragment.volumeReceiver
        ActivityTracker.getInstance().trackedHash = System.identityHashCode(activity)
        try {
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        } finally {
            ActivityTracker.getInstance().trackedHash = null
        }
        assertTrue(shadowOf(activity.application).registeredReceivers.none { it.broadcastReceiver === receiver })
    }
}
