/*
 * Shows one equalizer band per list row, each with a vertical seek bar, a progress view and a band
 * title, sized from the screen width and styled from the current theme. Band gains live in
 * bandValues. Binding maps each gain linearly from the -15..15 range onto a 0..1000 seek bar
 * scale, and progressToGain maps progress back to a gain. updateValues swaps in new values, keeps
 * the old list and sets hasPendingUpdate, so the next bind animates each changed band instead of
 * jumping. refreshTheme reloads colors, text style and the cost5 flag and rebinds every row, while
 * the ThemeConfig overrides hand their work to AdUtils.
 */
package app.equalizer

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.knobs.VolumePopup
import app.equalizer.BandChangeCallback as ChangeCallback
import app.settings.AppSettings
import app.tasks.DispatchAdapter
import app.tasks.DispatchRunnable
import theme.ThemeConfig
import app.volume.ui.MultiSeekBarListener
import ads.util.AdUtils
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.view.ProgressView
import lanrilor.sound.loud.speaker.booster.view.VerticalSeekBar
import kotlin.math.abs
import kotlin.math.max

/**
 * The adapter passes itself to AdUtils as the ThemeConfig when it resolves theme attributes and
 * backgrounds, which is why it implements the theme callbacks below.
 */
@SuppressLint("NotifyDataSetChanged")
class EqualizerAdapter(
    val activity: FragmentActivity,
    val useCompactLayout: Boolean,
    var bandValues: ArrayList<Number>?,
    val bandNames: Array<Int>,
    val listener: ChangeCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ThemeConfig {

    /**
     * Read only in onBindViewHolder, so changing it has no visible effect until the rows are
     * rebound.
     */
    var enabled: Boolean = false
    val maxProgress: Int = 1000
    val minGain: Short = -15
    /**
     * With minGain at -15 this is 15 - (-15) = 30, the full gain span covered by maxProgress
     * steps.
     */
    val gainRange: Float = (15 - minGain).toFloat()
    /**
     * Read once at construction, so a later change to the setting needs a new adapter.
     */
    val useIntegerGain: Boolean = !AppSettings.Companion.useDecimalGain
    val inflater: LayoutInflater = LayoutInflater.from(activity)
    var isCost5: Boolean = false
    /**
     * Both colors are later passed to ContextCompat.getColor, so they are used as color resource
     * ids, not packed ARGB values.
     */
    var activeColor: Int = 0
    var inactiveColor: Int = 0
    var textStyle: Int = R.style.TextStyle14
    var itemWidth: Float = 0f
    var hasPendingUpdate = false
    /**
     * Set only by updateValues and compared against bandValues per position, so that
     * onBindViewHolder can tell which bands changed.
     */
    var previousValues: ArrayList<Number>? = null

    init {
        val theme = AdUtils.getThemeName(activity)
        // Called only for AdUtils.refreshThemeCache5; its returned name is ignored and the literal
        // "cost5" is compared instead.
        getThemeCost5()
        isCost5 = theme == "cost5"
        val screenWidth = activity.resources.displayMetrics.widthPixels
        // Ten bands share 11 slots and any other count shares 10. For example, a screen width of
        // 1080 and a dp62 value of 150 give (1080 - 300) / 11 ≈ 70.9 for ten bands.
        itemWidth = if (bandNames.size == 10) {
            (screenWidth - (com.bumptech.glide.c_2.r(
                R.dimen.dp62,
                activity
            ) * 2)) / 11f
        } else {
            (screenWidth - (com.bumptech.glide.c_2.r(
                R.dimen.dp62,
                activity
            ) * 2)) / 10f
        }
        // This keeps each slot at least half the dp72 value wide on narrow screens or large
        // dimensions.
        itemWidth =
            max(itemWidth, com.bumptech.glide.c_2.r(R.dimen.dp72, activity) / 2f)
        // Without this call activeColor and inactiveColor would stay 0 until the first theme
        // refresh.
        refreshTheme(activity)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshTheme(context: Context) {
        // Uses the theme's colorPrimary attribute when AdUtils resolves it and
        // R.color.primaryColor otherwise.
        activeColor = AdUtils.resolveThemeAttrOrDefault(
            this,
            context,
            R.attr.colorPrimary,
            R.color.primaryColor
        )
        inactiveColor = AdUtils.resolveThemeAttrOrDefault(
            this,
            context,
            R.attr.textColorSecondary,
            R.color.textColorSecondary
        )
        val theme = AdUtils.getThemeName(context)
        getThemeCost2()
        // Only the cost2 theme gets the larger text style, and every other theme falls back to
        // TextStyle14.
        textStyle = if (theme == "cost2") R.style.TextStyle16 else R.style.TextStyle14
        val themeCheck = AdUtils.getThemeName(context)
        getThemeCost5()
        isCost5 = themeCheck == "cost5"
        // Every visible row is rebound so the new colors, style and cost5 sizes apply at once.
        notifyDataSetChanged()
    }

    /**
     * A null value list shows an empty equalizer instead of failing.
     */
    override fun getItemCount(): Int = bandValues?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The compact box layout and the larger adjust layout share the same view holder fields.
        val layoutRes = if (useCompactLayout) R.layout.equalizer_box else R.layout.equalizer_adjust
        // Inflating with a null parent drops the root's XML layout_ attributes. Widths are set
        // in onBindViewHolder instead; the height is the root's minHeight.
        val view = inflater.inflate(layoutRes, null)
        return EqualizerViewHolder(view, activity)
    }

    /**
     * Update band values and refresh UI.
     *
     * @param values Band values
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateValues(values: ArrayList<*>?, rcvEqAdjust: RecyclerView) {
        hasPendingUpdate = true
        previousValues = bandValues // Lưu lại giá trị cũ
        // Each element is cast to Number, so a non-numeric element throws ClassCastException; a
        // null list leaves the adapter with no items. A new list is built, so the caller's list
        // and previousValues stay separate objects.
        bandValues = values?.let { list -> ArrayList(list.map { it as Number }) }
        notifyDataSetChanged() // Đảm bảo view được gọi cập nhật ngay
        // Posted after notifyDataSetChanged, so DispatchRunnable runs on a later pass of the
        // RecyclerView's message queue, after the rebinding has been scheduled.
        rcvEqAdjust.post(DispatchRunnable(this, 10))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mEqAdjustViewHolder = holder as EqualizerViewHolder
        // Holders are kept out of the recycled pool, so a row's seek bar and progress view are not
        // handed to another position.
        holder.setIsRecyclable(false)

        val layoutParam =
            mEqAdjustViewHolder.seekBarWrapper.layoutParams as ConstraintLayout.LayoutParams
        // The wrapper gets twice the slot width computed in init.
        layoutParam.width = 2 * itemWidth.toInt()
        mEqAdjustViewHolder.seekBarWrapper.setLayoutParams(layoutParam)

        // Thiết lập config cho ProgressView
        val mProgressView: ProgressView = mEqAdjustViewHolder.progressView
        // The layout and cost5 flags together pick one of four progress view sizes: dp46 x dp44 or
        // dp72 x dp48 for the compact layout, and dp24 x dp27 or dp60 x dp29 for the adjust
        // layout.
        if (useCompactLayout) {
            AdUtils.loadThemedBackground(
                this,
                mProgressView,
                activity,
                R.attr.eq_progress_drawable,
                R.drawable.bg_gradient
            )
            if (isCost5) {
                val params = mProgressView.layoutParams as ConstraintLayout.LayoutParams
                params.width = com.bumptech.glide.c_2.r(
                    R.dimen.dp46, activity
                )
                params.height = com.bumptech.glide.c_2.r(
                    R.dimen.dp44,
                    activity
                )
                mProgressView.layoutParams = params
            } else {
                val params = mProgressView.layoutParams as ConstraintLayout.LayoutParams
                params.width = com.bumptech.glide.c_2.r(
                    R.dimen.dp72, activity
                )
                params.height = com.bumptech.glide.c_2.r(
                    R.dimen.dp48,
                    activity
                )
                mProgressView.layoutParams = params
            }
        } else {
            AdUtils.loadThemedBackground(
                this,
                mProgressView,
                activity,
                R.attr.eq_progress_drawable_adjust,
                R.drawable.bg_gradient
            )
            if (isCost5) {
                val params = mProgressView.layoutParams as ConstraintLayout.LayoutParams
                params.width = com.bumptech.glide.c_2.r(
                    R.dimen.dp24, activity
                )
                params.height = com.bumptech.glide.c_2.r(
                    R.dimen.dp27,
                    activity
                )
                mProgressView.layoutParams = params
            } else {
                val params = mProgressView.layoutParams as ConstraintLayout.LayoutParams
                params.width = com.bumptech.glide.c_2.r(
                    R.dimen.dp60, activity
                )
                params.height = com.bumptech.glide.c_2.r(
                    R.dimen.dp29,
                    activity
                )
                mProgressView.layoutParams = params
            }
        }
        // Runs after the background and size are set, so the theme is applied to the final view
        // state.
        mProgressView.applyTheme(activity)

        // Each bind gives the holder a fresh popup tied to the activity.
        mEqAdjustViewHolder.levelIndicator = VolumePopup(activity)

        // Compute & set seek bar progress
        val value = if (bandValues != null && bandValues!!.size > position && position >= 0) {
            val gain = if (useIntegerGain) {
                val floatValue = (bandValues!![position].toFloat() / 100f)
                val gainAbs = abs(floatValue)
                val gainAbsInt = gainAbs.toInt()
                // Values are in hundredths and get rounded to whole gains. A fraction above .5
                // rounds away from zero, and an exact .5 rounds away from zero only for negatives:
                // 250 gives 2, -250 gives -3, and 260 gives 3.
                if ((gainAbs - gainAbsInt) > 0.5 || (!((gainAbs - gainAbsInt) < 0.5) && !(floatValue >= 0))) {
                    gainAbsInt + 1
                } else {
                    gainAbsInt
                }.let { if (floatValue >= 0) it else -it }
            } else {
                (bandValues!![position]).toInt()
            }
            // A gain of 0 gives 1000 * (15 / 30) = 500, the middle of the bar, and a gain of 6
            // gives 1000 * 21 / 30 = 700.
            maxProgress * ((gain - minGain) / gainRange)
        } else {
            0f
        }

        val mSeekBar: VerticalSeekBar = mEqAdjustViewHolder.seekBar
        mSeekBar.setMax(maxProgress)

        // Animation needs a pending update and both old and new lists long enough to cover this
        // position; any other case sets the progress directly.
        if (hasPendingUpdate && previousValues != null && bandValues != null && previousValues!!.size > position && bandValues!!.size > position) {
            val oldValue = previousValues!![position]
            val newValue = bandValues!![position]
            // Only bands whose stored value changed animate, starting from the seek bar's current
            // progress rather than from the old value.
            if (oldValue != newValue) {
                // ✅ Animate từ vị trí cũ sang mới
                val animator = ValueAnimator.ofFloat(mSeekBar.progress.toFloat(), value)
                // 600 ms per band; the end listener is given the target value so the bar finishes
                // exactly on it.
                animator.duration = 600
                animator.addUpdateListener(
                    ProgressAnimatorUpdateListener(
                        mProgressView,
                        this,
                        mSeekBar
                    )
                )
                animator.addListener(
                    ProgressAnimatorEndListener(
                        mProgressView,
                        value,
                        this,
                        mSeekBar
                    )
                )
                animator.start()
            } else {
                // ✅ Nếu oldValue == newValue → chỉ set trực tiếp, không cần animate
                mSeekBar.progress = value.toInt()
                // The progress view takes a 0..1 fraction, so 700 becomes 0.7.
                mProgressView.setPercent(value / (maxProgress))
            }
        } else {
            // ✅ Nếu không phải pending hoặc previous null → set trực tiếp
            mSeekBar.progress = value.toInt()
            mProgressView.setPercent(value / (maxProgress))
        }

        // Set labels
        val eqNamesCount = bandNames.size
        val titleText: TextView = mEqAdjustViewHolder.volumeTitle

        // bandNames holds string resource ids, and a position with no name gets an empty title.
        if (position < eqNamesCount && position >= 0) {
            // 1. Lấy ID tài nguyên chuỗi từ mảng
            val bandNameResId: Int = bandNames[position]

            // 2. Lấy chuỗi từ ID tài nguyên và đặt vào TextView
            titleText.setText(bandNameResId)
        } else {
            titleText.setText("")
        }
        titleText.setTextAppearance(textStyle)

        // When disabled, the seek bar and progress view stop taking input and the title switches
        // to the secondary color.
        if (enabled) {
            mSeekBar.setEnabled(true)
            mProgressView.setEnable(true)
            titleText.setTextColor(ContextCompat.getColor(activity, activeColor))
        } else {
            mSeekBar.setEnabled(false)
            mProgressView.setEnable(false)
            titleText.setTextColor(ContextCompat.getColor(activity, inactiveColor))
        }

        // A new listener is set on every bind and receives this holder and the adapter.
        mSeekBar.setOnSeekBarChangeListener(MultiSeekBarListener(1, holder, this))

        // The callback shows a short eq_enable_first toast, and the seek bar decides when to call
        // it.
        mSeekBar.setIsEnableTouchListener { android.widget.Toast.makeText(activity, R.string.eq_enable_first, android.widget.Toast.LENGTH_SHORT).show() }
    }

    companion object {
        /**
         * This is the inverse of the bind mapping: progress 500 gives 500 * 30 / 1000 - 15 = 0,
         * and 700 gives 6. The result is a fractional gain with no rounding.
         */
        @JvmStatic
        fun progressToGain(adapter: EqualizerAdapter, progress: Int): Float {
            return progress * adapter.gainRange / adapter.maxProgress + adapter.minGain
        }
    }

    /**
     * The ThemeConfig lookups below pass their arguments straight to AdUtils, in several cases
     * with this adapter as the config.
     */
    override fun getThemeTitle(context: Context): String {
        return AdUtils.getThemeName(context)
    }

    override fun getThemeColor(context: Context): Int {
        return AdUtils.getThemeStyleResId(context)
    }

    override fun applyTint(
        imageView: AppCompatImageView,
        activity: Activity,
        drawableId: Int,
        colorStateList: ColorStateList
    ) {
        AdUtils.loadTintedDrawable(imageView, activity, drawableId, colorStateList)
    }

    override fun getThemeStyle(themeStyle: Int, context: Context): Int {
        return AdUtils.resolveThemeResId(themeStyle, context, this)
    }

    override fun getThemeValue(
        context: Context,
        themeTitle: Int, defaultTitle: Int
    ): Int {
        return AdUtils.resolveThemeAttrOrDefault(this, context, themeTitle, defaultTitle)
    }

    /**
     * Each theme-name getter refreshes one AdUtils cache and returns a fixed name. The default
     * theme uses cache 6, and free1 and free2 use caches 7 and 8.
     */
    override fun getThemeDefault(): String {
        AdUtils.refreshThemeCache6()
        return "default"
    }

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

    override fun getThemeFree1(): String {
        AdUtils.refreshThemeCache7()
        return "free1"
    }

    override fun getThemeFree2(): String {
        AdUtils.refreshThemeCache8()
        return "free2"
    }
}
