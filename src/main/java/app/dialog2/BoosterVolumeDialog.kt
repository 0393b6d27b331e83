/*
 * Shows the booster controls as an overlay window pinned to the top centre of the screen, with a
 * layout picked from the saved theme name. The controls are a 4-column grid of preset levels from
 * ThemeAdapter, a seek bar, minus and plus buttons and a percent label. updateUi pushes a system
 * and booster volume pair into the adapter and the slider controls. setVolumes applies a pair,
 * either through MainActivity's volume fragment when tab 0 is showing or through saved settings
 * and VolumeHelper. The companion helpers find the top MainActivity through ActivityTracker and
 * can replace either value with its saved setting before refreshing.
 */
package app.dialog2

import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.volume.ui.FloatingBallManager
import app.prompt.VolumeController
import app.session2.AdCallbackListener
import app.wrapper.DelegateWrapper
import app.settings.AppSettings
import app.settings.AppConstants
import activitytracker.ActivityTracker
import app.audio2.VolumeHelper
import app.audio2.AdType
import app.collection.CollectionUtils
import app.ui.UiUtils
import app.AppHelper
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import theme.ThemeConfig
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import java.util.Locale

/**
 * windowManager is only used while the screen metrics below are read during construction, and it
 * is not kept.
 */
class BoosterVolumeDialog(
    context: Context,
    windowManager: WindowManager
) : Dialog(context, R.style.CustomDialogTheme) {
    val TAG: String = BoosterVolumeDialog::class.java.simpleName

    var floatingBallManager: FloatingBallManager? = null
    /**
     * Set to true by tryOpenMainActivity just before it dismisses the dialog; nothing in this
     * class resets it.
     */
    var handled: Boolean = false

    // False when the dialog is closed for a tab switch or a rebuild: the ball then stays hidden.
    var notifyDismiss: Boolean = true

    // Set when a drag of the floating ball closed the dialog.
    var dismissedByDrag: Boolean = false

    val screenHeight: Int = AppHelper.getScreenMetrics(this.context, windowManager).heightPixels
    val dialogWidth: Int = AppHelper.getStatusBarHeight(this.context, windowManager)
    /**
     * Read once at construction, and bottomMargin returns this same stored value.
     */
    val itemSpacing: Int =
        c_2.r(R.dimen.d_14dp, this.context)

    // ActionTask's name for the gap kept above the floating button
    val bottomMargin: Int
        get() = itemSpacing

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Wraps the system AudioManager and is passed to d_2.H in tryOpenMainActivity and exposed as
     * controller.
     */
    val audioHelper = VolumeController(this.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)

    val volumeController = AdCallbackListener(this.context, 20)

    /**
     * The view fields are nullable because findViewById returns null for an id the chosen theme
     * layout lacks. Every use below goes through ?. or let, so such a control is simply skipped.
     */
    val topIcon: AppCompatImageView?
    val themeList: RecyclerView?
    val themeAdapter: ThemeAdapter
    val sliderContainer: View?
    val volumeSeekBar: AppCompatSeekBar?
    val minusButton: AppCompatImageView?
    val plusButton: AppCompatImageView?
    val percentText: AppCompatTextView?
    val titleText: AppCompatTextView?
    val subtitleText: AppCompatTextView?

    init {
        val seekListener = FloatingSeekListener(this)

        window?.apply {
            // A colour of 0 is fully transparent, so only the layout's own background shows around
            // the content.
            setBackgroundDrawable(ColorDrawable(0))
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // An application overlay can appear without any activity in front, but adding it needs
            // the draw-over-other-apps permission. The exception raised when adding the window is
            // caught in show().
            setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
            setOnShowListener(ShowListener(this@BoosterVolumeDialog))
            setOnDismissListener(DismissDispatcher(this@BoosterVolumeDialog, 2))
        }

        val themeName = AppSettings.instance.getSettings(this.context).getThemeName()
        // Six named themes each get their own layout. Any other name, including an unset or
        // unknown one, falls back to R.layout.c_7.
        val layoutId = when (themeName) {
            ThemeConfig.themeCost1 -> R.layout.c_1
            ThemeConfig.themeCost2 -> R.layout.c_2
            ThemeConfig.themeCost3 -> R.layout.c_3
            ThemeConfig.themeCost4 -> R.layout.c_4
            ThemeConfig.themeCost5 -> R.layout.c_5
            ThemeConfig.themeFree1 -> R.layout.c_6
            else -> R.layout.c_7
        }
        // This must run before the findViewById calls below, which search the content set here.
        setContentView(layoutId)

        topIcon = findViewById(R.id.iv_top)
        themeList = findViewById(R.id.rv_themes)
        // Four columns, so the adapter's eight cells form two rows.
        themeList?.layoutManager = GridLayoutManager(this.context, 4)

        themeAdapter = ThemeAdapter(this.context, DelegateWrapper(this, 14))
        themeList?.adapter = themeAdapter

        sliderContainer = findViewById(R.id.fl_volume)
        volumeSeekBar = findViewById(R.id.sb_volume_progress)
        volumeSeekBar?.setOnSeekBarChangeListener(seekListener)

        minusButton = findViewById(R.id.iv_minus)
        plusButton = findViewById(R.id.iv_plus)
        percentText = findViewById(R.id.tv_percent)
        titleText = findViewById(R.id.tv_title)
        subtitleText = findViewById(R.id.tv_subtitle)

        val isRtl = android.support.v4.media.session.p_2.z(this.context)

        // Mirror the directional views for right-to-left layouts
        listOf<View?>(sliderContainer, minusButton, plusButton).forEach {
            // A scaleX of -1 flips the view and its children horizontally in place. The value is
            // always written, so a left-to-right context gets an explicit 1.
            it?.scaleX = if (isRtl) -1f else 1f
        }

        // The index passed to FloatingClick (0 to 4) is the only thing that tells the five
        // controls apart.
        topIcon?.let { UiUtils.setSafeClickListener(FloatingClick(0, this), it) }
        minusButton?.let { UiUtils.setSafeClickListener(FloatingClick(1, this), it) }
        plusButton?.let { UiUtils.setSafeClickListener(FloatingClick(2, this), it) }
        titleText?.let { UiUtils.setSafeClickListener(FloatingClick(3, this), it) }
        subtitleText?.let { UiUtils.setSafeClickListener(FloatingClick(4, this), it) }
    }

    /**
     * Any exception from the base call is printed and dropped, so callers such as
     * tryOpenMainActivity carry on after dismiss() or show().
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The adapter is rebound only when either value differs from the pair it holds; its initial -1
     * values make the first call always rebind. With onlyIfChanged, the method then stops early if
     * the rounded booster already equals the seek bar's progress. For example, booster 40 with
     * progress 40 leaves the label and buttons as they were, although the grid was still updated
     * above.
     */
    fun updateUi(systemVolume: Float, boosterVolume: Float, onlyIfChanged: Boolean) {
        if (themeAdapter.systemVolume != systemVolume || themeAdapter.boosterVolume != boosterVolume) {
            themeAdapter.systemVolume = systemVolume
            themeAdapter.boosterVolume = boosterVolume
            themeAdapter.notifyDataSetChanged()
        }

        if (onlyIfChanged) {
            val seekBar = volumeSeekBar
            // With no seek bar there is nothing to compare, so the method falls through and
            // updates every control.
            if (seekBar != null && UiUtils.roundToInt(boosterVolume) == seekBar.progress) {
                return
            }
        }

        // Only an exact 0f counts as zero. For example, 0f shows "0%" and disables minus, while
        // 40f shows "+40%".
        val isZero = boosterVolume == 0f
        minusButton?.isEnabled = !isZero
        percentText?.isEnabled = !isZero
        percentText?.text = String.format(
            Locale.ENGLISH,
            if (isZero) "%d%%" else "+%d%%",
            UiUtils.roundToInt(boosterVolume)
        )
        // Plus stays enabled below 100 and is disabled at 100 or more.
        plusButton?.isEnabled = boosterVolume < 100f
        // Setting progress from code still reaches the seek listener's onProgressChanged, with
        // fromUser false.
        volumeSeekBar?.progress = UiUtils.roundToInt(boosterVolume)
    }

    // FloatingBallManager's name for updateUi
    fun refreshBoosterVolume(systemVolume: Float, boosterVolume: Float, onlyIfChanged: Boolean) =
        updateUi(systemVolume, boosterVolume, onlyIfChanged)

    // The floating menu's names (ActionDispatcher kind 7)
    val controller: VolumeController get() = audioHelper
    /**
     * Uses exact float equality against the pair last stored in the adapter by updateUi.
     */
    fun isAtLevel(systemVolume: Float, boosterVolume: Float): Boolean =
        themeAdapter.systemVolume == systemVolume && themeAdapter.boosterVolume == boosterVolume
    fun refresh(systemVolume: Float, boosterVolume: Float) = updateUi(systemVolume, boosterVolume, false)
    fun onLevelApplied(systemVolume: Float, boosterVolume: Float) = setVolumes(systemVolume, boosterVolume)

    /**
     * The fragment path is taken only when the top activity is MainActivity, its navigation's
     * current item is 0 and findVolumeFragment returns non-null. A null navigation controller
     * reads as -1, which sends the call to the settings path.
     */
    fun setVolumes(systemVolume: Float, boosterVolume: Float) {
        val mainActivity = findMainActivity()
        val fragment = mainActivity?.let {
            if ((it.navigationController?.currentItem ?: -1) == 0) it.findVolumeFragment() else null
        }

        if (fragment != null) {
            // toInt truncates, so a system volume of 55.9 sets progress 55.
            fragment.sbVolumeProgress.progress = systemVolume.toInt()
            fragment.knobNeedleView.setProgress(boosterVolume)
        } else {
            VolumeHelper.boosterSet = true
            val settings = AppSettings.instance.getSettings(context)
            settings.setScaleFactor(systemVolume)
            settings.setTileSize(boosterVolume)
            // The scale factor and tile size are saved first, and setFirstRunDone is called only
            // for a booster above 0, before the boost and notification are refreshed from them.
            if (boosterVolume > 0f) settings.setFirstRunDone()

            VolumeHelper.applyBoost(context)
            VolumeHelper.updateNotification(AdType.BOOSTER_PERCENT)
        }
    }

    /**
     * Returns d_2.H's result unchanged. Only on true does it mark the dialog handled, dismiss it
     * and pass both volumes to MainActivity. It hands them to a running instance through
     * handleAction, or otherwise starts a new one.
     */
    fun tryOpenMainActivity(systemVolume: Float, boosterVolume: Float): Boolean {
        return if (d_2.H(context, audioHelper, systemVolume, boosterVolume)) {
            handled = true
            dismiss()

            val activity = findMainActivity()
            if (activity != null) {
                val actionBase = AppConstants.actionBase
                val action = d_2.n("", "")
                activity.handleAction(action, Bundle().apply {
                    putFloat("systemVolume", systemVolume)
                    putFloat("boosterVolume", boosterVolume)
                })
            } else {
                val actionBase = AppConstants.actionBase
                startMainActivity(d_2.n("", ""), systemVolume, boosterVolume)
            }
            true
        } else {
            false
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context. Extras
     * are added only when both volumes are non-null. Request code 0 with FLAG_UPDATE_CURRENT
     * reuses one PendingIntent and replaces its extras on each call.
     */
    fun startMainActivity(action: String, systemVolume: Float?, boosterVolume: Float?) {
        val intent = Intent(context, MainActivity::class.java).apply {
            this.action = action
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (systemVolume != null && boosterVolume != null) {
                val extras = Bundle().apply {
                    putFloat("systemVolume", systemVolume)
                    putFloat("boosterVolume", boosterVolume)
                }
                this.putExtras(extras)
            }
        }
        PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ).send()
    }

    companion object {
        const val ZERO_VALUE = 0

        /**
         * Returns null when the tracker counts no activities, when its list is empty, or when the
         * entry CollectionUtils.last returns is not a MainActivity.
         */
        fun findMainActivity(): MainActivity? {
            val tracker = ActivityTracker.getInstance()
            if (tracker.count == 0) return null
            val activities = tracker.activities
            return if (activities.isNotEmpty()) {
                CollectionUtils.last(activities) as? MainActivity
            } else null
        }

        // The floating menu's name for applyVolume
        fun applyBoost(volume: Float) = applyVolume(volume)

        /**
         * Looks up BoostEngine.current twice, calling prepare on it and then setGain with the
         * given volume.
         */
        fun applyVolume(volume: Float) {
            engine.BoostEngine.current
                .prepare()
            engine.BoostEngine.current
                .setGain(volume)
        }

        /**
         * Keeps the saved scale factor as the system volume and goes through setVolumes, so the
         * new booster value is applied, not just displayed.
         */
        fun refreshBoosterVolume(dialog: BoosterVolumeDialog, boosterVolume: Float) {
            val settings = AppSettings.instance.getSettings(dialog.context)
            dialog.setVolumes(settings.getScaleFactor(), boosterVolume)
        }

        // ActionTask's name for updateWithDefaults
        fun applyOffsets(dialog: BoosterVolumeDialog, systemVolume: Float, boosterVolume: Float, flags: Int) =
            updateWithDefaults(dialog, systemVolume, boosterVolume, flags)

        /**
         * Bit 1 of flags replaces systemVolume with the saved scale factor, and bit 2 replaces
         * boosterVolume with the saved tile size. For example, flags 3 ignores both arguments and
         * 0 uses both. The refresh is always a full one, since onlyIfChanged is false.
         */
        fun updateWithDefaults(dialog: BoosterVolumeDialog, systemVolume: Float, boosterVolume: Float, flags: Int) {
            val sys = if ((flags and 1) != 0) {
                AppSettings.instance.getSettings(dialog.context).getScaleFactor()
            } else systemVolume
            val boost = if ((flags and 2) != 0) {
                AppSettings.instance.getSettings(dialog.context).getTileSize()
            } else boosterVolume
            dialog.updateUi(sys, boost, false)
        }
    }
}
