package app.equalizer

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppSettings
import app.settings.BlankKeys
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.media.MusicService
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The EQ page hosted as the main screen's pager hosts it, on a plain FragmentActivity. */
@RunWith(RobolectricTestRunner::class)
class EqualizerFragmentTest {

    private lateinit var activity: FragmentActivity
    private lateinit var page: EqualizerFragment

    @org.junit.After
    fun dropStore() = app.permission.PrefsStore.cache.clear()

    @Before
    fun hostPage() {
        // Singletons outlive a test's application: start each test from a fresh store.
        BlankKeys.fresh(org.robolectric.RuntimeEnvironment.getApplication())
        DynamicsEqualizer::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        EqDataManager.instance = null
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        page = EqualizerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun layoutBands(): RecyclerView {
        val list = page.rcvEqAdjust
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 800)
        return list
    }

    /** Drags band [position] to [progress] (0..1000 = -15..15 dB) and lets go. */
    private fun dragBand(position: Int, progress: Int) {
        val holder = layoutBands().findViewHolderForAdapterPosition(position) as EqualizerViewHolder
        val bar: SeekBar = holder.seekBar
        val listener = shadowOf(bar).onSeekBarChangeListener
        bar.progress = progress
        listener.onStartTrackingTouch(bar)
        listener.onProgressChanged(bar, progress, true)
        listener.onStopTrackingTouch(bar)
    }

    /** A finger's tap on [view]: down and up (a disabled view takes it without a click). */
    private fun tap(view: View) {
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun knobListener(knob: lanrilor.sound.loud.speaker.booster.view.KnobNeedleView) =
        knob.javaClass.getDeclaredField("listener").apply { isAccessible = true }.get(knob) as app.knobs.KnobController

    // Job: the EQ switch turns the effect on and off and saves the state.
    @Test
    fun eqSwitchEnablesAndDisablesTheEffectAndSavesIt() {
        page.tvEqSwitch.performClick()
        assertTrue(DynamicsEqualizer.getInstance().enabled)
        assertTrue(AppSettings.getInstance(activity).isEqEnabled())
        assertTrue(page.tvEqSwitch.isSelected)
        page.tvEqSwitch.performClick()
        assertFalse(DynamicsEqualizer.getInstance().enabled)
        assertFalse(AppSettings.getInstance(activity).isEqEnabled())
    }

    // Job: the band sliders fill the card; moving one sets that band's level on the effect and
    // saves the custom curve.
    @Test
    fun bandSliderSetsBandLevelAndSavesCustomCurve() {
        page.tvEqSwitch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val row = page.rcvEqAdjust.findViewHolderForAdapterPosition(0) as EqualizerViewHolder
        assertEquals(page.rcvEqAdjust.height, row.itemView.height)
        assertTrue(row.seekBarWrapper.height > page.rcvEqAdjust.height / 2)
        dragBand(2, 1000) // +15 dB
        assertEquals(15, DynamicsEqualizer.getInstance().preEqLevels[2])
        assertTrue(page.eqDataMg.useCustom)
        val saved = JSONArray(AppSettings.getInstance(activity).eqCustomData)
        assertEquals(15, saved.getInt(2))
        assertEquals(activity.getString(R.string.eq_custom), activity.findViewById<android.widget.TextView>(R.id.tv_eq_preset).text.toString())
    }

    // Job: saving the curve under an empty, blank or used name is refused, under a new one adds
    // and selects a preset; picking another preset applies its bands and saves the selection.
    @Test
    fun savePresetRefusesUsedNameAddsNewOneAndPickingAppliesIt() {
        page.tvEqSwitch.performClick()
        dragBand(0, 800) // +9 dB
        val before = page.eqDataMg.equalizerModelList.size
        page.view!!.findViewById<View>(R.id.tv_eq_save).performClick()
        val input = page.equalizerDialogHolder!!.rootView
        val name = input.findViewById<AppCompatEditText>(R.id.edt_search_prf_ps)
        val ok = input.findViewById<View>(R.id.button1)
        tap(ok)                // an empty name, then a blank one, cannot be confirmed
        name.setText("  ")
        tap(ok)
        assertEquals(before, page.eqDataMg.equalizerModelList.size)
        assertTrue(page.equalizerDialogHolder!!.dialog!!.isShowing)
        name.setText(page.eqDataMg.equalizerModelList[0].presetName)
        tap(ok)
        assertEquals(before, page.eqDataMg.equalizerModelList.size)
        assertEquals(View.VISIBLE, input.findViewById<View>(R.id.tv_request_name_wrong).visibility)

        name.setText("Mine")
        tap(ok)
        val models = page.eqDataMg.equalizerModelList
        assertEquals(before + 1, models.size)
        assertEquals("Mine", models[0].presetName)
        assertEquals(9, (models[0].bands[0] as Number).toInt())
        assertFalse(page.eqDataMg.useCustom)

        // The preset dialog from the preset name; a tap on the old first preset (now row 1).
        page.view!!.findViewById<View>(R.id.tv_eq_preset).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val grid = dialog.findViewById<RecyclerView>(2131362581)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1500)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(2131362263).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, page.eqDataMg.selectedIndex)
        assertEquals(1, AppSettings.getInstance(activity).loadEqSelectedIndex())
        val bands = models[1].bands.map { (it as Number).toInt() }
        assertEquals(bands, DynamicsEqualizer.getInstance().preEqLevels.toList())
    }

    // Job: the knobs set bass boost / virtualizer strength and save them; the balance slider
    // sets the left/right limiter gains, and MusicService sets them again after a device change.
    @Test
    fun knobsSetEffectStrengthsAndBalanceSetsChannelGains() {
        page.tvEqSwitch.performClick()
        val controller = page.audioEffectManager!!
        controller.setBassBoostEnabled(true)
        controller.setVirtualizerEnabled(true)
        // A user turn of each knob reaches the listener the page attached to it.
        knobListener(page.innerBoost).updateValue(100f, true)
        knobListener(page.innerVirtualizer).updateValue(0f, true)
        val eq = DynamicsEqualizer.getInstance()
        assertEquals(15, eq.postEqLevels[4])   // 100 -> 100 * 0.3 - 15 dB
        assertEquals(-15, eq.postEqLevels[8])
        assertEquals(100f, AppSettings.getInstance(activity).ratio!!, 0f)
        assertEquals(0f, AppSettings.getInstance(activity).height!!, 0f)

        // Balance: switch on, slider half right: the left channel's limiter goes down 10 dB.
        activity.findViewById<View>(R.id.iv_balance_toggle).performClick()
        activity.findViewById<lanrilor.sound.loud.speaker.booster.view.MidSeekBar>(R.id.mid_seek_bar).progress = 0.5f
        fun limiter(channel: Int) = (DynamicsEqualizer::class.java.getDeclaredField("dynamics").apply { isAccessible = true }.get(eq)
            as android.media.audiofx.DynamicsProcessing).getLimiterByChannelIndex(channel).postGain
        assertEquals(-10f, limiter(0), 0.01f)
        assertEquals(0f, limiter(1), 0.01f)
        assertEquals("50%", activity.findViewById<android.widget.TextView>(R.id.tv_balance_left).text.toString())

        // A headset comes in: MusicService re-creates the effects and applies the saved balance.
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        val monitor = MusicService::class.java.getDeclaredField("audioDeviceMonitor").apply { isAccessible = true }.get(service) as AudioVolumeManager
        val headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()
        shadowOf(activity.application.getSystemService(AudioManager::class.java)).addOutputDevice(headset, true)
        val main = shadowOf(Looper.getMainLooper())
        main.idleFor(Duration.ofMillis(700))   // 600 ms debounce, then the restore on IO
        val end = System.currentTimeMillis() + 5000
        while (monitor.volumeJob?.isCompleted != true && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            main.idle()
        }
        assertEquals(-10f, limiter(0), 0.01f)
        assertEquals(0f, limiter(1), 0.01f)
        service.onDestroy()
    }
}
