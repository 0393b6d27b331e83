package app.equalizer

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppHelper
import app.audio2.AdType
import app.audio2.VolumeHelper
import app.consent.ConsentDialogs
import app.dialog2.EqPresetDialog
import app.dialog2.InputDialog
import app.permission.PrefsStore
import app.settings.AppSettings
import app.volume.ui.MultiSeekBarListener
import app.volume.ui.VolumeViewModel
import analytics.Analytics
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.view.KnobLightBarView
import lanrilor.sound.loud.speaker.booster.view.KnobNeedleView
import lanrilor.sound.loud.speaker.booster.view.MidSeekBar
import lanrilor.sound.loud.speaker.booster.view.MusicSpectrumView
import mediation.MediationParser
import org.json.JSONArray
import ui.base.BaseViewFragment
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Page 2 of the main screen: EQ switch, band sliders, presets (picker, save), bass boost and
 * virtualizer knobs, left/right balance and the music spectrum.
 */
class EqualizerFragment : BaseViewFragment() {

    lateinit var eqDataMg: EqDataManager

    /** The band levels shown and applied (dB on the new equalizer, mB on the legacy one). */
    var currBandLevels: ArrayList<*> = ArrayList<Int>()
    var bandAdapter: EqualizerAdapter? = null
    lateinit var rcvEqAdjust: RecyclerView
    val equalizerManager: AppHelper get() = Analytics.getInstance()
    var audioEffectManager: ConsentDialogs? = null
    val musicPlayInfo: Lazy<VolumeViewModel?> = lazy { EqDataSupplier(this, 1).invoke() as VolumeViewModel? }
    lateinit var musicSpectrumLeft: MusicSpectrumView
    lateinit var musicSpectrumRight: MusicSpectrumView
    lateinit var ocbFgBoost: KnobLightBarView
    lateinit var ocbFgVirtualizer: KnobLightBarView
    lateinit var innerBoost: KnobNeedleView
    lateinit var innerVirtualizer: KnobNeedleView
    lateinit var vibrateUtil: KnobVibrator
    lateinit var tbEq: AppCompatImageView
    lateinit var tvEqSwitch: AppCompatTextView
    var eqSaveContainer: View? = null
    var equalizerDialogHolder: InputDialog? = null
    var scrollView: ScrollView? = null
    var midValue: Float = 0f

    /** Times the page was shown; the guide's follow-up prompt waits for 7. */
    var useCount: Int = 0

    /** Fragment state as FragmentManager counts it: 7 once resumed. */
    val stage: Int
        get() = when (lifecycle.currentState) {
            Lifecycle.State.RESUMED -> 7
            Lifecycle.State.STARTED -> 5
            Lifecycle.State.CREATED -> 1
            else -> 0
        }

    val appContext: Context get() = requireContext().applicationContext

    private var spectrumJob: Job? = null
    private lateinit var tvPresetName: AppCompatTextView
    private lateinit var tvSave: AppCompatTextView
    private lateinit var ivMode: AppCompatImageView
    private lateinit var balanceToggle: AppCompatImageView
    private lateinit var midSeekBar: MidSeekBar
    private lateinit var tvBalanceHint: AppCompatTextView
    private lateinit var tvBalanceLeft: AppCompatTextView
    private lateinit var tvBalanceRight: AppCompatTextView

    override fun getLayoutRes(): Int = R.layout.fragment_equalizer

    override fun initView(activity: Context) {
        val host = activity as FragmentActivity
        eqDataMg = EqDataManager.getInstance(host)
        vibrateUtil = KnobVibrator(host)
        audioEffectManager = ConsentDialogs.getController()
        scrollView = findView(R.id.eq_scroll) as ScrollView
        tbEq = findView(R.id.tb_eq) as AppCompatImageView
        tvEqSwitch = findView(R.id.tv_eq_switch) as AppCompatTextView
        ivMode = findView(R.id.iv_eq_mode) as AppCompatImageView
        tvPresetName = findView(R.id.tv_eq_preset) as AppCompatTextView
        tvSave = findView(R.id.tv_eq_save) as AppCompatTextView
        eqSaveContainer = findView(R.id.eq_save_container)
        rcvEqAdjust = findView(R.id.rcv_eq_adjust) as RecyclerView
        musicSpectrumLeft = findView(R.id.spectrum_left) as MusicSpectrumView
        musicSpectrumRight = findView(R.id.spectrum_right) as MusicSpectrumView
        ocbFgBoost = findView(R.id.ocb_fg_boost) as KnobLightBarView
        ocbFgVirtualizer = findView(R.id.ocb_fg_virtualizer) as KnobLightBarView
        innerBoost = findView(R.id.inner_boost) as KnobNeedleView
        innerVirtualizer = findView(R.id.inner_virtualizer) as KnobNeedleView
        balanceToggle = findView(R.id.iv_balance_toggle) as AppCompatImageView
        midSeekBar = findView(R.id.mid_seek_bar) as MidSeekBar
        tvBalanceHint = findView(R.id.tv_balance_hint) as AppCompatTextView
        tvBalanceLeft = findView(R.id.tv_balance_left) as AppCompatTextView
        tvBalanceRight = findView(R.id.tv_balance_right) as AppCompatTextView

        tbEq.setOnClickListener { tvEqSwitch.performClick() }
        tvEqSwitch.setOnClickListener { EqActionClickListener2(this, host, 2).invoke(it) }
        ivMode.setOnClickListener { EqActionClickListener2(this, host, 3).invoke(it) }
        findView<View>(R.id.iv_save_tip_close).setOnClickListener { EqActionClickListener2(this, host, 0).invoke(it) }
        tvSave.setOnClickListener { EqActionClickListener2(this, host, 1).invoke(it) }
        tvPresetName.setOnClickListener {
            dismissPopup()
            val dialog = EqPresetDialog(host, EqDataSupplier(this, 0))
            dialog.initDialog()
            dialog.show()
        }

        innerBoost.setOnChangeListener(KnobChangeListener(this, host, 0))
        innerVirtualizer.setOnChangeListener(KnobChangeListener(this, host, 1))

        // Balance: switch, slider (-1..1), reset.
        val settings = AppSettings.getInstance(host)
        midValue = PrefsStore.get(host).getFloat(KEY_MID_VALUE, 0f)
        val balanceOn = settings.getPinned()
        // The stored value goes in before the listener, so restoring it saves and applies nothing.
        midSeekBar.progress = midValue
        updateToggleState(settings, balanceToggle, midSeekBar, tvBalanceHint, host, tvBalanceLeft, tvBalanceRight, balanceOn)
        midSeekBar.setOnSeekBarListener(MediationParser(this, balanceToggle, tvBalanceHint, tvBalanceLeft, tvBalanceRight))
        val toggleClick = EqToggleClickListener(balanceToggle, settings, midSeekBar, tvBalanceHint, host, tvBalanceLeft, tvBalanceRight)
        balanceToggle.setOnClickListener { toggleClick.invoke(balanceToggle) }
        val resetClick = EqMultiClickListener(midSeekBar, settings, tvBalanceLeft, tvBalanceRight, 0)
        findView<View>(R.id.iv_balance_reset).setOnClickListener { resetClick.invoke(it) }
    }

    override fun initData(activity: FragmentActivity) {
        currBandLevels = eqDataMg.loadModels(activity)
        setupEqualizer(activity)
        refreshToggleState(activity)
        refreshPresets(activity)
        refreshSaveState()
        val owner = this
        lifecycleScope.launch { knobSyncCoroutine(owner, activity) }
        lifecycleScope.launch { eqToggleSyncCoroutine(owner, activity) }
        // First visit: the guide overlay.
        val settings = AppSettings.getInstance(activity)
        val guideShown = settings.guideShown
            ?: PrefsStore.get(activity).getBoolean(AppSettings.KEY_GUIDE_SHOWN, false).also { settings.guideShown = it }
        EqActionClickListener2(this, activity, 4).invoke(!guideShown)
    }

    override fun onStart() {
        super.onStart()
        val owner = this
        spectrumJob = lifecycleScope.launch { lifecycleCollectCoroutine(owner) }
    }

    override fun onStop() {
        spectrumJob?.cancel()
        spectrumJob = null
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        useCount++
        val activity = activity ?: return
        lifecycleScope.launch { delayedRefreshCoroutine(this@EqualizerFragment, activity) }
    }

    override fun onPause() {
        dismissPopup()
        super.onPause()
    }

    /** Builds the band list (box or slider rows, by the mode setting). */
    fun setupEqualizer(activity: FragmentActivity) {
        val compact = AppSettings.getInstance(activity).isModeEnabled()
        val adapter = EqualizerAdapter(
            activity,
            compact,
            ArrayList(currBandLevels.map { it as Number }),
            equalizerManager.options,
        ) { position, gain, done -> onBandChanged(position, gain, done) }
        adapter.enabled = EqDataManager.isEnabled(activity)
        bandAdapter = adapter
        rcvEqAdjust.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rcvEqAdjust.adapter = adapter
        ivMode.isSelected = compact
    }

    /** A band slider moved: the effect follows at once; the end of the drag saves the curve as the custom one. */
    private fun onBandChanged(position: Int, gain: Float, done: Boolean) {
        val context = context ?: return
        val adapter = bandAdapter ?: return
        if (position !in currBandLevels.indices) return
        val levels = ArrayList<Number>(currBandLevels.map { it as Number })
        levels[position] = if (adapter.useIntegerGain) (gain * 100).roundToInt() else gain.roundToInt()
        currBandLevels = levels
        adapter.bandValues = ArrayList(levels)
        prepareApply(context)
        equalizerManager.applyList(levels, EqDataManager.isEnabled(context))
        if (done) {
            eqDataMg.setCustomEnabled(context, true)
            eqDataMg.saveEqString(context, JSONArray(levels).toString())
            VolumeHelper.updateNotification(AdType.EQ_NAME)
            refreshPresets(context)
            refreshSaveState()
        }
    }

    /** Reloads the curve and every state view. */
    fun refreshEqualizer() {
        val activity = activity ?: return
        currBandLevels = eqDataMg.loadModels(activity)
        bandAdapter?.updateValues(currBandLevels, rcvEqAdjust)
        refreshToggleState(activity)
        refreshPresets(activity)
        refreshSaveState()
    }

    /** Creates the equalizer effect if needed. */
    fun prepareApply(context: Context) {
        equalizerManager.prepare(context)
    }

    /** Super bass: the bass boost effect runs while it or the equalizer is on. */
    fun applySuperBassState(activity: FragmentActivity, enabled: Boolean) {
        val controller = audioEffectManager ?: return
        controller.createEffects()
        controller.setBassBoostEnabled(enabled || EqDataManager.isEnabled(activity))
        VolumeHelper.updateNotification(AdType.BASS_BOOST)
    }

    /** Shows the EQ switch state on the switch, the band rows and the knobs. */
    fun refreshToggleState(activity: FragmentActivity) {
        val enabled = EqDataManager.isEnabled(activity)
        tbEq.isSelected = enabled
        tvEqSwitch.isSelected = enabled
        tvEqSwitch.setText(if (enabled) R.string.eq_switch_on else R.string.eq_switch_off)
        innerBoost.setEnable(enabled)
        innerVirtualizer.setEnable(enabled)
        ocbFgBoost.setEnable(enabled)
        ocbFgVirtualizer.setEnable(enabled)
        bandAdapter?.let {
            if (it.enabled != enabled) {
                it.enabled = enabled
                it.notifyDataSetChanged()
            }
        }
    }

    /** The save tip shows while a custom curve is unsaved and the tip was not closed; saving needs a custom curve. */
    fun refreshSaveState() {
        val context = context ?: return
        val on = EqDataManager.isEnabled(context)
        tvSave.isEnabled = on && eqDataMg.useCustom
        val settings = AppSettings.getInstance(context)
        val tipClosed = settings.saveTipShown
            ?: PrefsStore.get(context).getBoolean(AppSettings.KEY_SAVE_TIP_SHOWN, false).also { settings.saveTipShown = it }
        eqSaveContainer?.visibility = if (on && eqDataMg.useCustom && !tipClosed) View.VISIBLE else View.GONE
    }

    /** Shows the name of the preset in use ("custom" for a free curve). */
    fun refreshPresets(context: Context) {
        val model = eqDataMg.getModel(eqDataMg.selectedIndex)
        tvPresetName.text = if (eqDataMg.useCustom || model == null) {
            context.getString(R.string.eq_custom)
        } else {
            EqDataManager.getPresetName(context, model)
        }
    }

    /** Takes every band's value popup off the screen. */
    fun dismissPopup() {
        val context = context ?: return
        for (i in 0 until rcvEqAdjust.childCount) {
            val holder = rcvEqAdjust.getChildViewHolder(rcvEqAdjust.getChildAt(i))
            if (holder is EqualizerViewHolder) MultiSeekBarListener.hidePopup(holder.levelIndicator, context)
        }
    }

    /** The EQ switch: turns the effect on or off and saves the state. */
    fun toggleEqualizer() {
        val activity = activity ?: return
        dismissPopup()
        val enable = !EqDataManager.isEnabled(activity)
        val manager = equalizerManager
        prepareApply(activity)
        if (manager.getItems() == null) manager.applyList(eqDataMg.loadModels(activity), enable)
        manager.applyState(activity, enable)
        val settings = AppSettings.getInstance(activity)
        if (enable && settings.getSharingEnabled()) {
            settings.setSharingEnabled(false)
            applySuperBassState(activity, false)
        }
        refreshToggleState(activity)
        refreshSaveState()
    }

    /** Switches the band rows between slider and box layout. */
    fun toggleMode() {
        val activity = activity ?: return
        dismissPopup()
        val settings = AppSettings.getInstance(activity)
        settings.setModeEnabled(!settings.isModeEnabled())
        setupEqualizer(activity)
    }

    /** A knob drag was cancelled: the knobs go back to the saved strengths. */
    fun disposeKnob() {
        val settings = AppSettings.getInstance(appContext)
        innerBoost.setProgress(settings.getRatio())
        innerVirtualizer.setProgress(settings.getHeight())
    }

    /** A permission dialog open over this page; the main screen closes it on a tab switch. */
    var permissionDialog: Dialog? = null

    /** The preset-name dialog (save), as the main screen names it. */
    var guideHelper: InputDialog?
        get() = equalizerDialogHolder
        set(value) {
            equalizerDialogHolder = value
        }

    /** The EQ switch, as the widget action names it. */
    val toggleView: AppCompatTextView get() = tvEqSwitch

    /** Theme changed: the state views are drawn again. */
    fun applyTheme(context: Context) {
        if (view != null) refreshEqualizer()
    }

    /** Shows changes made while the screen was in the background. */
    fun refreshState() {
        if (view != null) refreshEqualizer()
    }

    fun showMessage(message: String) {
        val context = context ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** The widget's EQ action: the same as a tap on the switch. */
    fun toggleBoost() = toggleEqualizer()

    /** The band list, as SwitchTask 16 names it. */
    val adapter: EqualizerAdapter? get() = bandAdapter

    /** A FLOAT_ action scrolled the page down (TaskRunnable 1): that happens once. */
    fun onAutoScrolled() {
        val context = context ?: return
        AppSettings.getInstance(context).setAutoScrollAllowed(false)
    }

    override fun onDestroyView() {
        dismissPopup()
        super.onDestroyView()
    }

    companion object {
        /** Preference key of the balance value (-1 = left .. 1 = right). */
        @JvmField
        val KEY_MID_VALUE: String = AppSettings.KEY_MID_LEVEL

        /**
         * Balance switch: shows [checked] on the switch and the slider, saves it and applies the
         * balance (the stored value when on, centre when off).
         */
        @JvmStatic
        fun updateToggleState(
            settings: AppSettings,
            toggleView: AppCompatImageView,
            seekBar: MidSeekBar,
            hintView: AppCompatTextView,
            activity: FragmentActivity,
            leftLabel: AppCompatTextView,
            rightLabel: AppCompatTextView,
            checked: Boolean,
        ) {
            toggleView.isSelected = checked
            seekBar.isSelected = checked
            seekBar.invalidate()
            settings.setPinned(checked)
            val value = if (checked) seekBar.progress else 0f
            hintView.visibility = if (checked && value != 0f) View.VISIBLE else View.INVISIBLE
            val color = ContextCompat.getColor(activity, if (checked) R.color.eq_label_on else R.color.eq_label_off)
            leftLabel.setTextColor(color)
            rightLabel.setTextColor(color)
            setValueText(leftLabel, rightLabel, value)
            DynamicsEqualizer.getInstance().setLimiterGain(value)
        }

        /** Left/right levels in percent for balance [value] (-1..1): the far side is turned down. */
        @JvmStatic
        fun setValueText(leftLabel: AppCompatTextView, rightLabel: AppCompatTextView, value: Float) {
            val left = if (value > 0f) 1f - value else 1f
            val right = if (value < 0f) 1f + value else 1f
            leftLabel.text = String.format(Locale.ENGLISH, "%d%%", (abs(left) * 100).roundToInt())
            rightLabel.text = String.format(Locale.ENGLISH, "%d%%", (abs(right) * 100).roundToInt())
        }
    }
}
