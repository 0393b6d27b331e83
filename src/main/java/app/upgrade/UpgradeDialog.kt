/*
 * Bottom-sheet dialog that asks the user to upgrade. onCreate inflates the layout, picks the A/B
 * group and wires the upgrade button and the later footer to DialogClickListener with ops 1 and 0.
 * show opens the sheet fully expanded and non-hideable, styles the navigation bar and narrows the
 * sheet outside portrait. It then notifies the controller, logs an Update analytics event and
 * records itself as PromptState.currentDialog. Window work is wrapped so failures are printed
 * rather than thrown. Companion helpers turn <b>-tagged strings into styled text, format counts
 * with a thousands comma and fetch the session's callback holder.
 */
package app.upgrade

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.RecyclerView
import app.ad.AdSlot
import app.ad.DialogAdHolder
import app.ad.UpgradeListener
import analytics.Analytics
import callback.CallbackHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.click.GainAnimatorUpdateListener
import app.config.ExperimentConfig
import ads.util.AdUtils
import session.AnalyticsSession as AppManager
import app.permission.PrefsStore
import app.update.UpdateHostWrapper
import app.update.UpdateManager
import app.update.UpdateStore
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Locale
import kotlin.math.floor
import kotlin.random.Random
import kotlin.random.nextInt
import lanrilor.sound.loud.speaker.booster.R

internal class UpgradeDialog(
    private val activity: Activity,
    val model: UpdateManager?,
    private val store: ExperimentConfig,
    private val variant: Int,
    val controller: UpgradeListener?,
    val upgradeCheck: UpdateHostWrapper,
) : BottomSheetDialog(activity, R.style.AdAlertDialogStyle), AdSlot {

    val launchActivity: Activity = activity
    private var rootView: View? = null
    private var listener: DialogAdHolder? = null
    private var firstShow = true
    /**
     * Set from getVariant in onCreate and read by DialogClickListener, so it stays "A" until the
     * dialog is created.
     */
    var abGroup: String = "A"
        private set
    private var titleText: AppCompatTextView? = null
    private var messageText: AppCompatTextView? = null
    private var buttonText: AppCompatTextView? = null
    private var recyclerView: RecyclerView? = null
    private var animationView: LottieAnimationView? = null
    private var emptyView: View? = null
    private var footerView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        abGroup = getVariant()
        val root = layoutInflater.inflate(R.layout.dialog_upgrade, null)
        rootView = root
        messageText = root.findViewById(R.id.upgrade_message)
        buttonText = root.findViewById(R.id.upgrade_button)
        footerView = root.findViewById(R.id.upgrade_later)
        // A downloaded update only waits to be installed
        messageText?.setText(if (model?.isDownloaded() == true) R.string.update_suggestion else R.string.upgrade_message)
        // Op 1 runs the upgrade path and op 0 the close path.
        buttonText?.setOnClickListener(DialogClickListener(this, 1))
        footerView?.setOnClickListener(DialogClickListener(this, 0))
        setContentView(root)
    }

    override fun dismiss() {
        try {
            // Errors from the base dismiss are printed, not thrown, so click handlers can dismiss
            // without guarding.
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Keeps the nav bar matched with the sheet. */
    private fun applyNavigationBarStyle() {
        val context: Context = activity
        try {
            val window = window ?: return
            val insetsController = WindowInsetsControllerCompat(window, window.decorView)
            // Portrait gets dark navigation icons on the settings color; landscape gets light
            // icons over a transparent bar.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                insetsController.isAppearanceLightNavigationBars = true
                window.navigationBarColor = ContextCompat.getColor(context, R.color.app_core_settings_navbar_color)
            } else {
                insetsController.isAppearanceLightNavigationBars = false
                window.navigationBarColor = ContextCompat.getColor(context, R.color.transparent)
            }
            com.bumptech.glide.c_2.G(window, false)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Variant 0 inverts the stored group: "A" gives "B" and anything else gives "A". Otherwise
     * group A stays "A" only when info has flag 0, and any other group becomes "B" only when info
     * has flag 1. Missing info counts as having no flag.
     */
    fun getVariant(): String = if (variant == 0) {
        if (store.group != "A") "A" else "B"
    } else {
        if (store.group == "A") {
            if (model?.info?.hasFlag(0) != true) "B" else "A"
        } else {
            if (model?.info?.hasFlag(1) == true) "B" else "A"
        }
    }

    fun pickRandomCount(): Int {
        val store = UpdateStore
        val instance = store.getInstance(launchActivity)
        // The count is loaded once from prefs, defaulting to 0, and then kept on the store.
        if (instance.userCount == null) {
            instance.userCount = PrefsStore.getInstance(instance.context).prefs.getInt("pi_udsmu", 0)
        }
        var count = instance.userCount ?: 0
        // Moves a fifth of the way toward 130000 and picks a random value above the count up to
        // that target. For example, 100000 gives target 106000 and a result in 100001..106000.
        // From 129999 the step floors to 0, so the count stays.
        val target = floor((130000 - count) * 0.2f).toInt() + count
        if (count != target) {
            count = Random.nextInt(count + 1..target)
        }
        // The new value is saved so the next call grows from it.
        store.getInstance(launchActivity).saveUserCount(count)
        return count
    }

    private fun fitDialogWidth() {
        try {
            val frame = findViewById<FrameLayout?>(R.id.design_bottom_sheet) ?: return
            val layoutParams = frame.layoutParams
            if (layoutParams != null) {
                val widthPixels = frame.context.resources.displayMetrics.widthPixels
                val heightPixels = frame.context.resources.displayMetrics.heightPixels
                // Uses the shorter screen side, so a 2400x1080 screen gives a 1080 px wide sheet;
                // this runs only outside portrait.
                layoutParams.width = if (widthPixels > heightPixels) heightPixels else widthPixels
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun show() {
        showBottomSheet()
        controller?.onShown()

        UpgradeDialog.getCallbackHolder()
        val action = com.bumptech.glide.d_2.n("", "")
        p_2.e?.let {
            Analytics.logEvent(
                it,
                "Update",
                "action",
                action,
            )
        }
        PromptState.currentDialog = this
    }

    fun showBottomSheet() {
        // Showing twice, or over a finishing or destroyed activity, is skipped because the
        // dialog's window could not attach there.
        if (isShowing) return
        if (activity.isFinishing || activity.isDestroyed) return

        try {
            super.show()
            val sheet = findViewById<FrameLayout?>(R.id.design_bottom_sheet)
            if (sheet != null) {
                val behavior = BottomSheetBehavior.from(sheet)
                // With hideable off, dragging down cannot hide the sheet.
                behavior.isHideable = false

                // Measure the sheet unconstrained so its full height can be handed to the behavior.
                sheet.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                // Peek height equals the full measured height, so even the collapsed state shows
                // the whole sheet.
                behavior.peekHeight = sheet.measuredHeight
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                val callback = GainAnimatorUpdateListener(behavior, 1)
                behavior.addBottomSheetCallback(callback)
            }

            applyNavigationBarStyle()
            if (activity.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                fitDialogWidth()
            }
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun highlightBold(text: String): CharSequence {
            var sequence: CharSequence = text
            var string = text.toString()
            try {
                // The end index comes from the original string minus the 3 characters of "<b>",
                // which matches positions after the tags are removed. For example, "a<b>xy</b>"
                // gives start 1 and end 6-3=3, spanning "xy" in "axy". Without tags, setSpan gets
                // -1 and throws; the error is logged and the input is returned.
                val indexOf = string.indexOf("<b>")
                val lastIndex = string.indexOf("</b>") - 3
                string = string.replace("<b>", "")
                string = string.replace("</b>", "")
                val spannableString = SpannableString(string)
                // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE. These spans color the tagged text, enlarge
                // it by 15% and bold it (StyleSpan 1 is Typeface.BOLD).
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF00AECD")), indexOf, lastIndex, 18)
                spannableString.setSpan(RelativeSizeSpan(1.15f), indexOf, lastIndex, 18)
                spannableString.setSpan(StyleSpan(1), indexOf, lastIndex, 18)
                sequence = spannableString
            } catch (e: Throwable) {
                AdUtils.logError("stfabc", e)
            }
            return sequence
        }

        @JvmStatic
        fun highlightColor(text: String): CharSequence {
            var sequence: CharSequence = text
            var str = text.toString()
            // Unlike highlightBold, untagged text returns at once without logging an error.
            if (!str.contains("<b>")) return text
            try {
                val start = str.indexOf("<b>")
                val end = str.indexOf("</b>") - 3
                str = str.replace("<b>", "")
                str = str.replace("</b>", "")
                val spannable = SpannableString(str)
                // Only the color is applied here, with no size or bold span.
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FF00AECD")), start, end, 18)
                sequence = spannable
            } catch (e: Throwable) {
                AdUtils.logError("stfc", e)
            }
            return sequence
        }

        @JvmStatic
        fun formatThousands(bytes: Int): String {
            // Splits on 1000 and zero-pads the remainder: 12345 gives "12,345" and 999 gives
            // "0,999". Only one comma is inserted, so 1234567 gives "1234,567".
            val thousands = bytes / 1000
            val remainder = bytes % 1000
            return "$thousands," +
                String.format(Locale.ENGLISH, "%03d", remainder)
        }

        /** Initializes the app manager and returns its callback holder. */
        @JvmStatic
        fun getCallbackHolder(): CallbackHolder {
            // ensureInitialized runs first so holder.value is ready; the cast throws if callbacks
            // holds another type.
            val manager = AppManager.getInstance()
            manager.ensureInitialized()
            return manager.holder.value.callbacks as CallbackHolder
        }
    }
}
