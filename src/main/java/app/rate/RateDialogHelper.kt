/*
 * Builds and shows the star rating dialog for an activity, and advances the launch-based rate
 * counters in the shared settings. The flags choose the dismiss listener and which counter path
 * runs, and a remote setting can turn off the whole routine. One RatePromptState is wrapped in a
 * kind-26 TypedCallback, which the cancel, submit and dismiss handlers share. Errors while
 * building the dialog are printed and swallowed, so the counter update still runs.
 */
package app.rate

import analytics.Analytics
import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.support.v4.media.session.p_2
import android.view.View
import androidx.fragment.app.j
import app.callback.TypedCallback
import com.bumptech.glide.manager.RatePromptState
import insets.InsetsHandler
import app.permission.PrefsStore
import app.prompt.DismissListener
import app.prompt.RateConfig
import app.prompt.PromptManager
import app.rating.RateClickListener as RateButtonClickListener
import app.rating.RatingDialogHelper as RateDialog
import app.rating.model.RateInfo
import app.settings.AppSettings
import stars.StarAction
import stars.StarGroup
import androidx.core.view.ViewCompat
import java.util.Locale
import lanrilor.sound.loud.speaker.booster.R

object RateDialogHelper {
    /**
     * Shows the rate dialog. Bit 4 of [flags] replaces the listener with the default one,
     * bit 0x20 turns ignoreMinLaunchCount off.
     */
    @JvmStatic
    fun showRateDialog(
        activity: Activity,
        mainDialogDismissListener: DismissListener?,
        flags: Int
    ) {
        // Holds the dismiss listener and the launch-count mode that the shared callback later
        // reads.
        val rateState = RatePromptState(activity)
        var listener = mainDialogDismissListener
        if ((flags and 4) != 0) {
            listener = PromptManager.dismissListener
        }
        val ignoreMinLaunchCount = (flags and 0x20) == 0
        rateState.ignoreMinLaunchCount = ignoreMinLaunchCount
        rateState.dismissListener = listener
        // When the remote showRate value is "0", nothing is shown and no counter changes.
        if (RateConfig.keepAliveManager.getRateConfig()
                .showRate != "0"
        ) {
            var isRtl = false
            val build = RateInfo()
            build.isRtl = false
            build.isDebuggable = false
            build.showStars = false
            build.storeUrl = ""
            build.title = ""
            build.cancelable = false
            try {
                // Arabic, Hebrew (old code "iw"), Persian and Urdu count as right-to-left. If the
                // locale lookup throws, the dialog falls back to left-to-right.
                val lang = activity.resources.configuration.locale.language.lowercase(Locale.getDefault())
                isRtl = lang == "ar" || lang == "iw" || lang == "fa" || lang == "ur"
            } catch (th: Throwable) {
                th.printStackTrace()
            }
            build.isRtl = isRtl
            build.isDebuggable = (0x400000 and activity.applicationInfo.flags) == 0x400000
            build.showStars = true
            build.storeUrl = "https://play.google.com/store/apps/details?id=" + activity.packageName
            build.title = activity.resources.getString(R.string.rate_dialog_title)
            build.cancelable = true
            // This one callback instance is given to the dialog and to its cancel, submit and
            // dismiss listeners, so all of them act on the same rateState.
            val callback = TypedCallback(rateState, 26)
            val rateDialog = RateDialog()
            rateDialog.state = 0
            try {
                // The StarGroup keeps this same list object, so the stars added after the dialog
                // is created are visible to it.
                val stars = ArrayList<View>()
                val starGroup = StarGroup()
                starGroup.updater = StarAction(starGroup, 3)
                starGroup.selectedIndex = -1
                starGroup.dragging = false
                starGroup.starViews = stars
                rateDialog.controller = starGroup
                val created = rateDialog.createDialog(activity, build, starGroup, callback)
                rateDialog.dialog = created
                created.setCanceledOnTouchOutside(build.cancelable)
                RateDialog.applyWindowStyle(rateDialog.dialog, build.showStars)
                val dialog: Dialog? = rateDialog.dialog
                val dialogWindow = dialog?.window
                // The insets listener is installed only on SDK 35 and later, and only when the
                // dialog has a window.
                if (dialog != null && dialogWindow != null && Build.VERSION.SDK_INT >= 35) {
                    try {
                        val decorView = dialogWindow.decorView
                        ViewCompat.setOnApplyWindowInsetsListener(decorView, InsetsHandler(rateDialog, 18))
                    } catch (e: Exception) {
                        // This RuntimeException is still caught by the outer catch below, so it is
                        // only printed.
                        throw RuntimeException(e)
                    }
                }
                // Right-to-left locales in an app without RTL support get the stars in reverse order
                if (build.isRtl && !build.isDebuggable) {
                    stars.add(rateDialog.star5)
                    stars.add(rateDialog.star4)
                    stars.add(rateDialog.star3)
                    stars.add(rateDialog.star2)
                    stars.add(rateDialog.star1)
                } else {
                    stars.add(rateDialog.star1)
                    stars.add(rateDialog.star2)
                    stars.add(rateDialog.star3)
                    stars.add(rateDialog.star4)
                    stars.add(rateDialog.star5)
                }
                rateDialog.dialog.setOnCancelListener(j(callback, 1))
                rateDialog.submitButton.setOnClickListener(
                    RateButtonClickListener(rateDialog, build, activity, callback)
                )
                rateDialog.dialog.setOnDismissListener(androidx.fragment.app.DismissForwarder(callback, 1))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // When bit 0x20 is set, the secondary counter is advanced once elapsedHours() reaches
            // 15. Analytics are logged only for values up to 3. For example, a stored 2 becomes 3
            // and is logged, while a stored 3 becomes 4 and is saved without logging.
            if (!ignoreMinLaunchCount) {
                val logger = AppSettings.logger
                if (logger.forContext(activity).elapsedHours() >= 15L) {
                    val secondaryIndex = logger.forContext(activity).getSecondaryIndex() + 1
                    if (secondaryIndex <= 3) {
                        val eventValue = com.bumptech.glide.d_2.n("", "") + secondaryIndex
                        val instance = p_2.e
                        if (instance != null) {
                            Analytics.logEvent(instance, "Rate", "action", eventValue)
                        }
                    }
                    val settings = logger.forContext(activity)
                    settings.secondaryIndex = secondaryIndex
                    // Keeps the in-memory settings and the persisted preference in step.
                    PrefsStore.get(settings.context).putInt(secondaryIndex, AppSettings.secondaryIndexKey)
                }
            } else {
                val logger = AppSettings.logger
                // Without bit 0x20, the tertiary counter is advanced and saved once elapsedHours()
                // reaches 48, and no event is logged.
                if (logger.forContext(activity).elapsedHours() >= 48L) {
                    val tertiaryIndex = logger.forContext(activity).getTertiaryIndex() + 1
                    val settings = logger.forContext(activity)
                    settings.tertiaryIndex = tertiaryIndex
                    PrefsStore.get(settings.context).putInt(tertiaryIndex, AppSettings.tertiaryIndexKey)
                }
            }
        }
    }
}
