/*
 * Drives a volume-boost screen: a seek bar and knob needle that follow the system music volume, a
 * four-column grid of boost levels, and a layout that is re-sized and re-coloured for each theme.
 * initView wraps AudioManager in a VolumeController and registers a volume-change receiver.
 * initData reads audioManagerUtil, so initView must run first or the lateinit access throws;
 * initData then binds views, seeds the tracking fields and calls applyTheme. Volume broadcasts
 * reach onSystemVolumeChanged, and every knob move goes through animateKnobTo, which either runs
 * its update callback at once or routes it through a PromptManager prompt. applyVolumeToSystem
 * stores the chosen boost and refreshes widgets, the notification and the floating tile.
 */
package app.volume.ui

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tasks.DispatchAdapter
import app.tasks.DispatchRunnable
import ads.util.AdUtils
import app.AppHelper
import app.audio2.AdType
import app.audio2.VolumeHelper
import app.coroutine.CoroutineLauncher
import kotlinx.coroutines.flow.MutableStateFlow
import app.media.util.AppUtils2
import app.prompt.PromptManager
import app.prompt.VolumeController
import app.session2.AdCallbackListener
import app.settings.AppSettings
import app.wrapper.DelegateWrapper
import config.AdConfig2
import analytics.Analytics as Logger2
import theme.ThemeConfig
import ui.base.BaseViewFragment
import lanrilor.sound.loud.speaker.booster.listener.VolumeReceiver
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.view.KnobLightBarView
import lanrilor.sound.loud.speaker.booster.view.KnobNeedleView
import lanrilor.sound.loud.speaker.booster.view.MusicSpectrumView
import lanrilor.sound.loud.speaker.booster.view.StrokeTextView
import lanrilor.sound.loud.speaker.booster.R

/**
 * Implements ThemeConfig through the overrides near the end of the class; many AdUtils calls below
 * also receive the fragment itself as their first argument.
 */
class VolumeFragment : BaseViewFragment(), ThemeConfig {
    /**
     * The lateinit views are assigned in initData; applyTheme and onSystemVolumeChanged check
     * isInitialized before touching the seek bar, because they can run before binding.
     */
    lateinit var sbVolumeProgress: AppCompatSeekBar
    /**
     * Nullable, unlike the other views, so applyTheme guards every use of it with a null check or
     * a safe call.
     */
    var ivVolumeBoost: AppCompatImageView? = null
    lateinit var tvVolumeBoostBg: AppCompatTextView
    lateinit var tvVolumeBoost: StrokeTextView
    lateinit var musicSpectrumRight: MusicSpectrumView
    lateinit var musicSpectrumLeft: MusicSpectrumView
    lateinit var knobNeedleView: KnobNeedleView
    lateinit var knobLightBarView: KnobLightBarView
    lateinit var viewVolumeSystem: View
    lateinit var ivVolumeSystem: AppCompatImageView
    lateinit var tvVolumeSystem: AppCompatTextView

    /**
     * Laid out by a four-column GridLayoutManager in initData; the item width formula in
     * applyTheme divides by the same four.
     */
    lateinit var rcvVolumeAdjust: RecyclerView

    /**
     * Built in initData; updateVolumeState checks isInitialized before pushing values into it.
     */
    lateinit var volumeAdjustAdapter: ThemeAdapter

    /**
     * Registered on the host activity in initView and unregistered on the same activity in
     * onDestroy.
     */
    var volumeReceiver: VolumeReceiver? = null
    lateinit var audioManagerUtil: VolumeController
    var adCallbackListener: AdCallbackListener? = null

    /**
     * lastSystemVolume, lastProgress and currentSystemVolume are all seeded from the same reading
     * in initData; onSystemVolumeChanged compares the live volume against currentSystemVolume, and
     * updateVolumeState overwrites it.
     */
    var lastSystemVolume: Int = 0
    var lastProgress: Int = 0
    var currentSystemVolume: Int = 0
    /**
     * While true, applyVolumeToSystem only writes the settings and skips the widget, notification,
     * tile and logging refresh.
     */
    var isUserDragging: Boolean = false
    var lastUpdateTime: Long = 0L
    /**
     * One-shot flag: logVolumeLevel clears it and returns without logging the next time it runs.
     */
    var skipNextUpdate: Boolean = false

    /**
     * Neither SettingsAction runs until the lazy value is first read; the codes 6 and 7 select
     * which action each one wraps.
     */
    val lazyPrimary =
        lazy(SettingsAction(this, 6))


    val lazySecondary =
        lazy(SettingsAction(this, 7))

    val delayMillis = 600L

    /**
     * Holds the latest ProgressChange or null; onStop resets it to null.
     */
    val job = MutableStateFlow<ProgressChange?>(null)

    /**
     * The receiver is unregistered only if the fragment is still attached to an activity; a
     * detached fragment returns before the call.
     */
    override fun onDestroy() {
        super.onDestroy()
        val context = activity ?: return
        context.unregisterReceiver(volumeReceiver)
    }

    override fun onStop() {
        // The pending change is cleared before the base class runs its stop handling.
        job.value = null
        super.onStop()
    }

    /**
     * The job runs in the view lifecycle scope, so it is cancelled when the view is destroyed
     * rather than when the fragment is.
     */
    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        @Suppress("UNCHECKED_CAST")
        CoroutineLauncher.launch(viewLifecycleOwner.lifecycleScope, null, HostLaunchJob(this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit, 3)
    }

    /**
     * Chooses the tall layout when height divided by width reaches 2; with integer division,
     * 1080×2400 gives 2 (tall) and 1080×1920 gives 1 (normal). A detached fragment gets the normal
     * layout.
     */
    override fun getLayoutRes(): Int {
        val context = this.context ?: return R.layout.fragment_volume
        val w = context.resources.displayMetrics.widthPixels
        val h = context.resources.displayMetrics.heightPixels
        return if (w != 0 && h != 0 && h / w >= 2f) R.layout.fragment_volume_tall else R.layout.fragment_volume
    }

    override fun initView(context: Context) {
        adCallbackListener = AdCallbackListener(context, 20)

        // The controller wraps the platform AudioManager; initData later casts its target back to
        // AudioManager.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManagerUtil = VolumeController(audioManager)
        volumeReceiver = VolumeReceiver().apply {
            // Volume-change broadcasts reach this fragment through the DispatchAdapter set as the
            // receiver's controller.
            controller = DispatchAdapter(this@VolumeFragment, 6)
        }
        // The filter matches the platform volume-changed broadcast, which fires for every stream
        // volume change, not only music.
        activity?.registerReceiver(
            volumeReceiver,
            IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        )
    }

    override fun onResume() {
        super.onResume()
        val context = activity ?: return

        // Re-applies the theme if it changed while the fragment was not resumed, so the views
        // match the current theme on return.
        if (AdUtils.isThemeChanged(this, context)) {
            applyTheme(context)
        }
        // boosterSet is consumed here: it is cleared before posting, so a later resume does not
        // post the runnable again; the runnable runs 300 ms later on the main thread.
        if (VolumeHelper.boosterSet) {
            VolumeHelper.boosterSet = false
            Handler(Looper.getMainLooper()).postDelayed(
                DispatchRunnable(this, 7), 300L
            )
        }
    }

    /**
     * Binds every view, then converts the raw system volume into a level and seeds the seek bar,
     * the tracking fields and the level grid with it.
     */
    override fun initData(activity: FragmentActivity) {
        sbVolumeProgress = findView(R.id.sb_volume_progress) as AppCompatSeekBar
        ivVolumeBoost = findView(R.id.iv_volume_boost) as AppCompatImageView
        tvVolumeBoostBg = findView(R.id.tv_volume_boost_bg) as AppCompatTextView
        tvVolumeBoost = findView(R.id.tv_volume_boost) as StrokeTextView

        musicSpectrumRight = findView(R.id.music_spectrum_right) as MusicSpectrumView
        musicSpectrumLeft = findView(R.id.music_spectrum_left) as MusicSpectrumView

        knobNeedleView = findView(R.id.knob_needle) as KnobNeedleView

        knobLightBarView = findView(R.id.knob_light_bar) as KnobLightBarView

        viewVolumeSystem = findView(R.id.view_volume_system)
        ivVolumeSystem = findView(R.id.iv_volume_system) as AppCompatImageView
        tvVolumeSystem = findView(R.id.tv_volume_system) as AppCompatTextView
        rcvVolumeAdjust = findView(R.id.rcv_volume_adjust) as RecyclerView


        AdUtils.setClickWithDelay(
            ClickHandler(this, 0), viewVolumeSystem
        )
        // The raw stream volume is turned into a level through the shared VolumeController lock's
        // volume info; the level, not the raw volume, drives the seek bar and the grid.
        val currentVolume = audioManagerUtil.volume
        val keepAliveManager = VolumeController.lock


        val volumeLevel = keepAliveManager.getVolumeInfo(
            activity.applicationContext
        ).getLevel(currentVolume)
        // Stream 3 is AudioManager.STREAM_MUSIC.
        val maxVolume =
            (audioManagerUtil.target as AudioManager).getStreamMaxVolume(
                3
            )

        // The level is truncated for the seek bar, so 47.8 becomes 47.
        val progress = volumeLevel.toInt()

        sbVolumeProgress.progress = progress
        // The system-volume icon is selected whenever the stream is not at zero.
        ivVolumeSystem.isSelected = currentVolume != 0

        currentSystemVolume = currentVolume
        lastSystemVolume = currentVolume
        lastProgress = progress
        // The listener is created with the host activity and the fragment, so seek bar moves are
        // handled outside this class.
        sbVolumeProgress.setOnSeekBarChangeListener(
            MultiSeekBarListener(
                0, this, activity
            )
        )

        // Four columns, matching the divisor used for itemWidth in applyTheme.
        rcvVolumeAdjust.setLayoutManager(GridLayoutManager(activity, 4))
        volumeAdjustAdapter = ThemeAdapter(
            activity, volumeLevel, AdConfig2(
                26, this, activity, false
            )
        )
        rcvVolumeAdjust.setAdapter(volumeAdjustAdapter)

        // knobChangeListener is a property initialiser, so it already exists when initData runs,
        // even though it is declared further down.
        knobNeedleView.setOnChangeListener(knobChangeListener)

        // Called last because it needs the bound views and the adapter built just above.
        applyTheme(activity)
    }

    val knobChangeListener = DelegateWrapper(this, 13)

    /**
     * Sets the activity theme, then resizes spacers on tall displays and re-themes the seek bar,
     * the boost label, the grid sizing, the boost icon, the knob views and the ripple. Both
     * onResume (on a theme change) and initData call it.
     */
    fun applyTheme(context: Context) {
        // Context.setTheme comes first so that theme attribute lookups made on this context
        // afterwards resolve against the new style.
        context.setTheme(AdUtils.getThemeStyleResId(context))


        // onResume can reach here before initData has bound the views; the method then only sets
        // the theme.
        if (!::sbVolumeProgress.isInitialized) return
        if (!::rcvVolumeAdjust.isInitialized) return
        // Spacer heights scale with screen height, raised further when width/height drops below
        // 0.45. For 1080×2520 the ratio is about 0.4286 and factor = 2520 × (1 + 0.0314 × 10) ≈
        // 3312. That gives a top spacer of 142, a middle one of 39 and a bottom one of 165 pixels.
        if (AppHelper.isTallDisplay(context as FragmentActivity)) {
            val screenHeight = context.resources.displayMetrics.heightPixels

            val screenWidth = context.resources.displayMetrics.widthPixels
            val ratio = (screenWidth / 1.0f) / context.resources.displayMetrics.heightPixels
            var factor = screenHeight.toFloat()

            // Narrow screens get taller spacer guidelines
            if (ratio < 0.45) {
                factor *= 1f + (0.46f - ratio) * 10f
            }

            val guideline1 = findView<View>(R.id.space_top)
            val params1 = guideline1.layoutParams as ConstraintLayout.LayoutParams
            params1.height = (factor * 0.043f).toInt()
            guideline1.layoutParams = params1

            val guideline2 = findView<View>(R.id.space_middle)
            val params2 = guideline2.layoutParams as ConstraintLayout.LayoutParams
            params2.height = (factor * 0.012f).toInt()
            guideline2.layoutParams = params2

            val guideline4 = findView<View>(R.id.space_bottom)
            val params4 = guideline4.layoutParams as ConstraintLayout.LayoutParams
            params4.height = (factor * 0.05f).toInt()
            guideline4.layoutParams = params4
        }

        // The seek bar background comes from a theme attribute, with bg_volume_seek as the
        // fallback drawable.
        setupThemedView(
            sbVolumeProgress, activity,
            2130970212, R.drawable.bg_volume_seek
        )

        // Same helper as setupThemedView but with the flag set to true; setupThemedView always
        // passes false.
        AdUtils.loadThemedDrawableFlagged(
            this,
            sbVolumeProgress, activity, 2130970211, R.drawable.volume_seek_image, true
        )

        val currentTheme = AdUtils.getThemeName(context)
        // Theme cost4 uses its own horizontal padding dimension; every other theme shares
        // volume_seek_padding.
        val intrinsicPadding = if (currentTheme == getThemeCost4()) {
            com.bumptech.glide.c_2.r(
                R.dimen.volume_seek_padding_cost4,
                context
            )
        } else {
            com.bumptech.glide.c_2.r(
                R.dimen.volume_seek_padding,
                context
            )
        }
        sbVolumeProgress.setPadding(intrinsicPadding, 0, intrinsicPadding, 0)

        // t is 79% of the screen width, for example 853.2 on a 1080-wide screen; the container
        // gets t plus an extra dimension.
        val t = context.resources.displayMetrics.widthPixels * 0.79f
        val containerWidthPx = com.bumptech.glide.c_2.r(
            R.dimen.volume_container_extra,
            context
        ) + t.toInt()

        val viewContainer = findView<View>(R.id.view_container)
        val layoutParams = viewContainer.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = containerWidthPx
        viewContainer.layoutParams = layoutParams

        val baseContainerWidth = com.bumptech.glide.c_2.r(
            R.dimen.volume_seek_base_width,
            context
        )
        // The seek bar is scaled uniformly by t over the base width dimension, so at t = 853.2 and
        // a base of 711 both axes scale by 1.2.
        val scale: Float = t / baseContainerWidth
        sbVolumeProgress.scaleX = scale
        sbVolumeProgress.scaleY = scale

        val seekBarHeight = sbVolumeProgress.height
        val heightString = seekBarHeight.toString()


        // The icon tint comes from a theme attribute, falling back to widget_accent.
        val iconColor = ContextCompat.getColor(
            context, AdUtils.resolveThemeAttrOrDefault(
                this, context, 2130969530, R.color.widget_accent
            )
        )
        ImageViewCompat.setImageTintList(ivVolumeSystem, ColorStateList.valueOf(iconColor))

        AdUtils.applyThemeTextColor(
            this,
            tvVolumeSystem, context, 2130969530, R.color.volume_system_text
        )

        // The background copy of the boost label is shown only in theme cost4.
        val isSpecialTheme = AdUtils.getThemeName(context) == getThemeCost4()
        tvVolumeBoostBg.visibility =
            if (isSpecialTheme) View.VISIBLE else View.GONE

        AdUtils.applyThemeTextColor(
            this,
            tvVolumeBoost, context, 2130969530, R.color.text_primary
        )

        // If resolving the themed dimension throws, the default volume_boost_text_size is used and
        // the error is logged instead of propagating.
        val textSize = try {
            context.resources.getDimension(
                AdUtils.resolveThemeAttrOrDefault(
                    this, context, 2130970213, R.dimen.volume_boost_text_size
                )
            )
        } catch (e: Exception) {
            val fallbackSize = context.resources.getDimension(R.dimen.volume_boost_text_size)
            AdUtils.logError("resolveError", e)
            fallbackSize
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel value from getDimension is applied
        // unchanged.
        tvVolumeBoost.setTextSize(0, textSize)

        val currentThemeName = AdUtils.getThemeName(context)
        // Label position and style per theme: cost4 gets a bias of 0.98 and setNormal(false);
        // cost5 gets 0.95; all others get 0.9. Every theme except cost4 calls setNormal(true).
        if (currentThemeName == getThemeCost4()) {
            val boostParams = tvVolumeBoost.layoutParams as ConstraintLayout.LayoutParams
            boostParams.horizontalBias = 0.98f
            tvVolumeBoost.layoutParams = boostParams
            tvVolumeBoost.setNormal(false)
        } else if (currentThemeName == getThemeCost5()) {
            val boostParams = tvVolumeBoost.layoutParams as ConstraintLayout.LayoutParams
            boostParams.horizontalBias = 0.95f
            tvVolumeBoost.layoutParams = boostParams
            tvVolumeBoost.setNormal(true)
        } else {
            val boostParams = tvVolumeBoost.layoutParams as ConstraintLayout.LayoutParams
            boostParams.horizontalBias = 0.9f
            tvVolumeBoost.layoutParams = boostParams
            tvVolumeBoost.setNormal(true)
        }

        // Inside apply, this refers to the adapter, so the resolveThemeAttrOrDefault calls in this
        // block receive the adapter rather than the fragment.
        volumeAdjustAdapter.apply {
            baseWidth = com.bumptech.glide.c_2.r(
                AdUtils.resolveThemeAttrOrDefault(
                    this, context, 2130970191, R.dimen.size_zero
                ), context
            )
            baseHeight = com.bumptech.glide.c_2.r(
                AdUtils.resolveThemeAttrOrDefault(
                    this, context, 2130970195, R.dimen.size_92dp
                ), context
            )
            expandedHeight = com.bumptech.glide.c_2.r(
                AdUtils.resolveThemeAttrOrDefault(
                    this, context, 2130970189, R.dimen.level_item_height
                ), context
            )
            horizontalMargin = com.bumptech.glide.c_2.r(
                AdUtils.resolveThemeAttrOrDefault(
                    this, context, 2130970190, R.dimen.size_4dp
                ), context
            )
            verticalMargin = com.bumptech.glide.c_2.r(
                AdUtils.resolveThemeAttrOrDefault(
                    this, context, 2130970192, R.dimen.size_10dp
                ), context
            )

            // A non-zero themed baseWidth switches to width-fitted cells: totalWidth 1000 with a
            // margin of 10 gives (1000 − 60) / 4 = 235, and expandedHeight 120 over baseHeight 92
            // gives a height of about 306.5. Otherwise the cells take fixed sizes from baseHeight
            // and expandedHeight.
            if (baseWidth != 0) {
                val totalMargin = (horizontalMargin * 6).toFloat()
                itemWidth = (totalWidth - totalMargin) / 4f
                itemHeight = itemWidth * expandedHeight / baseHeight
            } else {
                itemWidth = baseHeight.toFloat()
                itemHeight = expandedHeight.toFloat()
            }

            // Themes cost2 and cost4 use the large body text; every other theme uses the regular
            // one.
            textAppearance = if (AdUtils.getThemeName(context) == getThemeCost2()) {
                R.style.TextAppearance_Dialog2_Body2_Large
            } else {
                if (AdUtils.getThemeName(context) == getThemeCost4()) R.style.TextAppearance_Dialog2_Body2_Large else R.style.TextAppearance_Dialog2_Body2
            }
            // A full refresh makes cells that are already bound pick up the new sizes and text
            // style.
            notifyDataSetChanged()
        }

        if (ivVolumeBoost != null) {
            setupThemedView(
                ivVolumeBoost!!, activity,
                2130970196, R.drawable.ic_volume_boost
            )
        }
        // The boost icon is kept disabled and always visible, whatever the theme.
        ivVolumeBoost?.isEnabled = false
        ivVolumeBoost?.visibility = View.VISIBLE

        if (ivVolumeBoost != null) {
            val iconParams = ivVolumeBoost!!.layoutParams as ConstraintLayout.LayoutParams
            // The icon becomes a square whose side is the themed knob size, falling back to
            // knob_size.
            val boostIconSize = com.bumptech.glide.c_2.r(
                AdUtils.resolveThemeAttrOrDefault(
                    this, context, 2130970187, R.dimen.knob_size
                ), context
            )
            iconParams.width = boostIconSize
            iconParams.height = boostIconSize
            ivVolumeBoost!!.layoutParams = iconParams
        }

        // The knob and spectrum views re-read the theme themselves from the context.
        knobNeedleView.applyTheme(context)
        knobLightBarView.applyTheme(context)
        musicSpectrumLeft.updateLayout(context)
        musicSpectrumRight.updateLayout(context)

        // Theme cost4 uses a fixed ripple colour list; other themes resolve one from an attribute.
        val backgroundColorState = if (AdUtils.getThemeName(context) == getThemeCost4()) {
            ContextCompat.getColorStateList(
                context, R.color.ripple_cost4
            )
        } else {
            ContextCompat.getColorStateList(
                context, AdUtils.resolveThemeAttrOrDefault(
                    this, context, 2130970090, R.color.theme_ripple_default
                )
            )
        }
        // Only a RippleDrawable background is recoloured; any other background type is left
        // unchanged by the safe cast.
        if (backgroundColorState != null) {
            val rippleDrawable = viewVolumeSystem.background as? RippleDrawable
            rippleDrawable?.setColor(backgroundColorState)
        }
    }

    /**
     * Delegates the tinting to AdUtils with the default colour list given.
     */
    override fun applyTint(
        imageView: AppCompatImageView, context: Activity, attrResId: Int, defaultColor: ColorStateList
    ) {
        AdUtils.loadTintedDrawable(
            imageView, context, attrResId, defaultColor
        )
    }

    /**
     * Same lookup that applyTheme calls directly: the attribute's resource, or defaultValResId if
     * it does not resolve.
     */
    override fun getThemeValue(context: Context, attrResId: Int, defaultValResId: Int): Int {
        return AdUtils.resolveThemeAttrOrDefault(
            this, context, attrResId, defaultValResId
        )
    }


    override fun getThemeStyle(
        themeTypeId: Int, context: Context
    ): Int {
        return AdUtils.resolveThemeResId(themeTypeId, context, this)
    }

    override fun getThemeTitle(context: Context): String {
        return AdUtils.getThemeName(context)
    }

    /**
     * Returns the theme style resource id, the same value applyTheme passes to setTheme.
     */
    override fun getThemeColor(context: Context): Int {
        return AdUtils.getThemeStyleResId(context)
    }

    /**
     * Each theme-key getter calls its own AdUtils refresh before returning a fixed key, so every
     * theme comparison in applyTheme also triggers that refresh call.
     */
    override fun getThemeCost1(): String {
        AdUtils.refreshThemeCache1()
        return "cost1"
    }

    override fun getThemeCost2(): String {
        AdUtils.refreshThemeCache2()
        return "cost2"
    }

    override fun getThemeCost3(): String {
        AdUtils.refreshThemeCache3()
        return "cost3"
    }

    override fun getThemeCost4(): String {
        AdUtils.refreshThemeCache4()
        return "cost4"
    }

    override fun getThemeCost5(): String {
        AdUtils.refreshThemeCache5()
        return "cost5"
    }

    override fun getThemeDefault(): String {
        AdUtils.refreshThemeCache6()
        return "default"
    }

    override fun getThemeFree1(): String {
        AdUtils.refreshThemeCache7()
        return "free1"
    }

    override fun getThemeFree2(): String {
        AdUtils.refreshThemeCache8()
        return "free2"
    }

    /**
     * Puts the new system volume and progress in place, animates the knob toward boost, and hands
     * progress and boost to the grid so its cells redraw with them.
     */
    fun updateVolumeState(systemVolume: Int, progress: Float, boost: Float) {
        currentSystemVolume = systemVolume
        sbVolumeProgress.progress = progress.toInt()
        setVolumeWithAnimation(boost)
        if (::volumeAdjustAdapter.isInitialized) {
            volumeAdjustAdapter.scale = progress
            volumeAdjustAdapter.offset = boost
            volumeAdjustAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Logs knob progress in buckets: exactly 0 first, then 0–20, 20–40, 40–60 and 60–80, with the
     * first matching range winning, so 20 falls in 0–20. Anything else, including negative values,
     * takes the final branch. A second event is sent only for positive progress, from (progress +
     * 100) × maxVolume / 100. With progress 50 and maxVolume 100 that gives 150, which lands in
     * the 125–150 bucket before the 150–175 one.
     */
    fun logVolumeLevel(maxVolume: Int) {
        if (skipNextUpdate) {
            skipNextUpdate = false
            return
        }

        val progress = knobNeedleView.progress

        val label: String = when {
            progress == 0f -> com.bumptech.glide.d_2.n("", "")

            progress in 0f..20f -> com.bumptech.glide.d_2.n("", "")

            progress in 20f..40f -> com.bumptech.glide.d_2.n("", "")

            progress in 40f..60f -> com.bumptech.glide.d_2.n("", "")

            progress in 60f..80f -> com.bumptech.glide.d_2.n("", "")

            else -> com.bumptech.glide.d_2.n("", "")
        }

        // The event is sent only when p_2.e is non-null; otherwise nothing is logged.
        android.support.v4.media.session.p_2.e?.let { app ->
            Logger2.logEvent(app, "Volume_Level", "action", label)
        }

        if (progress > 0f) {
            val volume = (progress + 100) * maxVolume / 100f
            val l2 = when {
                volume in 0f..30f -> com.bumptech.glide.d_2.n("", "")

                volume in 30f..60f -> com.bumptech.glide.d_2.n("", "")

                volume in 60f..100f -> com.bumptech.glide.d_2.n("", "")

                volume in 100f..125f -> com.bumptech.glide.d_2.n("", "")

                volume in 125f..150f -> com.bumptech.glide.d_2.n("", "")

                volume in 150f..175f -> com.bumptech.glide.d_2.n("", "")

                else -> com.bumptech.glide.d_2.n("", "")
            }

            android.support.v4.media.session.p_2.e?.let { app ->
                Logger2.logEvent(app, "Volume_Level", "action", l2)
            }
        }
    }

    /**
     * Shows the toast only while the fragment is resumed and attached; any exception is logged and
     * swallowed.
     */
    fun showToast(message: String) {
        try {
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
            val context = this.context ?: return
            AppUtils2.showToastWithFlags(
                context, 0b110, message
            )
        } catch (e: Exception) {
            AdUtils.logError("showOperationToast", e)
        }
    }

    /**
     * Reacts to a system volume broadcast. Nothing happens while VolumeHelper.isAdjusting is set,
     * before the seek bar is bound, or when the volume equals currentSystemVolume.
     */
    fun onSystemVolumeChanged() {
        val context = this.context ?: return
        val currentVolume = audioManagerUtil.volume

        if (!VolumeHelper.isAdjusting && ::sbVolumeProgress.isInitialized) {
            if (currentSystemVolume != audioManagerUtil.volume) {
                val systemVolume = audioManagerUtil.volume
                val keepAliveManager = VolumeController.lock
                val volumeLevel = keepAliveManager.getVolumeInfo(
                    context.applicationContext
                ).getLevel(systemVolume)

                val floatingBallManagerInstance = FloatingBallManager.lock

                val manager = floatingBallManagerInstance.getInstance(
                    context.applicationContext
                )
                // The floating menu dialog is updated inside runCatching, so a failure there does
                // not stop the knob animation below.
                if (manager != null) {
                    runCatching {
                        val dialog = manager.menuDialog
                        if (dialog != null) {
                            dialog.updateUi(
                                volumeLevel, AppSettings.logger.getSettings(
                                    dialog.context
                                ).getTileSize(), true
                            )
                        }
                    }
                }

                // keepDialog is true, so if the floating dialog is showing, animateKnobTo returns
                // without prompting and without running either callback.
                animateKnobTo(
                    knobNeedleView.progress,
                    volumeLevel,
                    keepDialog = true,
                    onUpdate = ActionDispatcher(1, this, context),
                    onDone = SettingsAction(this, 5)
                )
            }
        }
    }

    /**
     * d_2.H decides the path. When it returns false, onUpdate runs at once and onDone is never
     * called. When it returns true, any showing floating dialog either ends the call (keepDialog)
     * or is dismissed and dropped. A prompt at priority 11 then carries both callbacks, so onDone
     * can only run through that prompt.
     */
    fun animateKnobTo(
        targetValue: Float,
        sysVol: Float,
        keepDialog: Boolean = false,
        onUpdate: () -> Any?,
        onDone: () -> Any? = EffectType(1)
    ) {
        val hostActivity = activity ?: return

        val needPrompt = com.bumptech.glide.d_2.H(
            hostActivity, audioManagerUtil, sysVol, targetValue
        )
        if (!needPrompt) {
            onUpdate.invoke()
            return
        }

        val manager = FloatingBallManager.lock
            .getInstance(hostActivity.applicationContext)

        if (manager != null && manager.isDialogShowing()) {
            if (keepDialog) return

            val dialog = manager.menuDialog
            if (dialog != null) {
                dialog.handled = false
            }
            dialog?.dismiss()
            // The manager's reference is cleared, so later checks in this class see no menu
            // dialog.
            manager.menuDialog = null
        }

        PromptManager.requestPrompt(
            activity = hostActivity, priority = 0xb, callback = VolumeDialogAction(
                hostActivity, this, onUpdate, onDone, 1
            )
        )
    }

    /**
     * A null target returns before the helper is called; the flag is always false here.
     */
    fun setupThemedView(
        target: View?, activity: FragmentActivity?, attrIconResId: Int, attrToolTipResId: Int
    ) {
        AdUtils.loadThemedDrawableFlagged(
            this, target ?: return, activity, attrIconResId, attrToolTipResId, false
        )
    }

    /**
     * Uses the current seek bar progress as the system value and wraps onComplete inside the
     * update task; the onDone passed on is always a fresh EffectType(1), whatever onComplete is.
     */
    fun setVolumeWithAnimation(targetValue: Float, onComplete: () -> Any? = EffectType(1)) {
        val seekProgress = sbVolumeProgress.progress.toFloat()
        animateKnobTo(
            targetValue,
            seekProgress,
            onUpdate = VolumeUpdateTask(this, targetValue, onComplete),
            onDone = EffectType(1)
        )
    }

    /**
     * Writes the boost into the settings first. For a positive boost it marks the first run done
     * and may prompt about battery optimisation. Unless the user is dragging, it then refreshes
     * widgets, the scale factor, the notification and the floating tile, and logs.
     */
    fun applyVolumeToSystem(
        context: Context, volume: Float
    ) {
        val settings = AppSettings.logger
        val settingsModel = settings.getSettings(context)

        settingsModel.setTileSize(
            volume
        )

        val manager = FloatingBallManager.lock

        // A boost of zero or less skips both the first-run flag and the battery prompt.
        if (volume > 0f) {
            settings.getSettings(context).setFirstRunDone()
            if (settings.getSettings(
                    context
                ).getSelection() == 0
            ) {
                val floatingDialog = manager.getInstance(
                    context.applicationContext
                )
                if (floatingDialog != null) {
                    // The battery prompt is considered only when selection is 0, a floating
                    // manager exists and its dialog is not showing.
                    if (!floatingDialog.isDialogShowing()) {
                        // Ask to lift battery optimisation so the boost keeps running
                        val isIgnoringBattery =
                            (context.getSystemService("power") as? PowerManager)
                                ?.isIgnoringBatteryOptimizations(context.getPackageName())
                                ?: false
                        // A missing PowerManager counts as not ignoring optimisation; the prompt
                        // at priority 10 is asked only when the host is MainActivity.
                        if (!isIgnoringBattery && activity is MainActivity) {
                            val mainActivity = activity as MainActivity
                            PromptManager.requestPrompt(
                                mainActivity, 10, ResultCallback(
                                    mainActivity, true, 0
                                )
                            )
                        }
                    }
                }
            }
        }

        // The stored scale factor is the seek bar's integer progress; the same number is then
        // passed to logVolumeLevel.
        if (!isUserDragging) {
            VolumeHelper.updateWidgets(context)

            val scaleInt = sbVolumeProgress.progress

            settings.getSettings(context).setScaleFactor(scaleInt.toFloat())

            VolumeHelper.updateNotification(AdType.BOOSTER_PERCENT)

            val tileManager = manager.getInstance(
                context.applicationContext
            )
            if (tileManager != null) {
                tileManager.refreshBoosterVolume()
            }

            logVolumeLevel(scaleInt)
        }
    }

    /**
     * Logs the notification action with a label built from eventAction, then animates the knob
     * toward boostValue using the default onDone.
     */
    fun logNotificationAction(
        context: FragmentActivity, eventAction: String, volumeProgress: Float, boostValue: Float
    ) {
        val label = VolumeHelper.buildEventLabel(
            context, eventAction
        )
        android.support.v4.media.session.p_2.e?.let { app ->
            Logger2.logEvent(app, "Notification", "action", label)
        }
        animateKnobTo(
            boostValue, volumeProgress, onUpdate = VolumeChangeAction(
                context, volumeProgress, this, boostValue
            )
        )
    }
}
