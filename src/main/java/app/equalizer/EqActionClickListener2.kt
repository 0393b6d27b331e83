/*
 * Handles clicks on the equalizer screen for EqualizerFragment, with the branch picked by kind,
 * which is fixed at construction: 0 hides the save tip, 1 opens the save-preset dialog, 2 toggles
 * the equalizer, 3 toggles the mode, and any other value shows the guide overlay. Branches 0 and 1
 * first dismiss the fragment's popup and then act only while owner.eqDataMg.isEnabled(host) is
 * true. Branches 0 to 3 log an EQ_Click event and then call back into the fragment. Both flags set
 * here are written to the AppSettings singleton and to PrefsStore, so the in-memory value and the
 * stored value stay the same.
 */
package app.equalizer

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import ads.util.AdUtils
import analytics.Analytics
import app.audio2.GuideCallback
import app.callback.TypedCallback
import app.dialog2.InputDialog
import app.guide.GuideOverlayClick
import app.guide.GuideOverlayView
import app.permission.PrefsStore
import app.settings.AppSettings
import app.volume.ui.ActionDispatcher
import app.widget.GuideHolder
import lanrilor.sound.loud.speaker.booster.R
import java.lang.ref.WeakReference

class EqActionClickListener2(val host: FragmentActivity, val owner: EqualizerFragment, val kind: Int) :
    (Any?) -> Unit {

    /**
     * Secondary constructor that takes owner and host in swapped order and forwards to the primary
     * one, so either argument order builds the same listener.
     */
    constructor(owner: EqualizerFragment, host: FragmentActivity, kind: Int) : this(host, owner, kind)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                owner.dismissPopup()
                // While the equalizer is disabled, the popup is still dismissed, but the tip stays
                // visible and no flag is stored.
                if (owner.eqDataMg.isEnabled(host)) {
                    // 8 is View.GONE. The tip is hidden and the flag is stored before
                    // refreshSaveState runs.
                    owner.eqSaveContainer?.visibility = 8
                    val settings = AppSettings.getInstance(host)
                    settings.saveTipShown = true
                    PrefsStore.getInstance(settings.context).putBoolean(AppSettings.KEY_SAVE_TIP_SHOWN, true)
                    val event = com.bumptech.glide.d_2.n("", "")
                    android.support.v4.media.session.p_2.e?.let {
                        Analytics.logEvent(it, "EQ_Click", "action", event)
                    }
                    owner.refreshSaveState()
                }
            }
            1 -> {
                owner.dismissPopup()
                if (owner.eqDataMg.isEnabled(host)) {
                    val dataMg = owner.eqDataMg
                    if (dataMg.useCustom && dataMg.useCustom) {
                        val event = com.bumptech.glide.d_2.n("", "")
                        android.support.v4.media.session.p_2.e?.let {
                            Analytics.logEvent(it, "EQ_Click", "action", event)
                        }
                        val activity = owner.activity
                        if (activity != null) {
                            // The dialog is kept on the fragment as equalizerDialogHolder, and its
                            // result goes to a TypedCallback on the fragment with selector 15. No
                            // dialog is built while the fragment is detached, that is, while
                            // activity is null.
                            owner.equalizerDialogHolder = InputDialog(
                                activity,
                                owner.eqDataMg.equalizerModelList,
                                R.string.eqdialog_label_save,
                                "",
                                R.string.eqdialog_label_save,
                                TypedCallback(
                                    owner,
                                    15
                                )
                            )
                        }
                    }
                }
            }
            2 -> {
                // The enabled state is read before toggleEqualizer is called, so the choice is
                // made on the state being left.
                val event = if (!AppSettings.getInstance(host).isEqEnabled()) {
                    com.bumptech.glide.d_2.n("", "")
                } else {
                    com.bumptech.glide.d_2.n("", "")
                }
                android.support.v4.media.session.p_2.e?.let {
                    Analytics.logEvent(it, "EQ_Click", "action", event)
                }
                owner.toggleEqualizer()
            }
            3 -> {
                // As in branch 2, isModeEnabled is read before toggleMode changes it.
                val event = if (!AppSettings.getInstance(host).isModeEnabled()) {
                    com.bumptech.glide.d_2.n("", "")
                } else {
                    com.bumptech.glide.d_2.n("", "MetuxiBE")
                }
                android.support.v4.media.session.p_2.e?.let {
                    Analytics.logEvent(it, "EQ_Click", "action", event)
                }
                owner.toggleMode()
            }
            else -> {
                // value must be a Boolean here, or the cast throws. false does nothing.
                if (value as Boolean) {
                    val action = ActionDispatcher(2, host, owner)
                    // A finishing or destroyed activity gets no overlay, and guideShown is then
                    // left unset as well.
                    if (!host.isFinishing && !host.isDestroyed) {
                        val guideView = GuideOverlayView(host, GuideCallback(action, 0))
                        // Attach the guide overlay on top of the activity content
                        try {
                            (guideView.parent as? ViewGroup)?.removeView(guideView)
                            guideView.visibility = 0
                            val content: FrameLayout? = guideView.activity.findViewById(android.R.id.content)
                            // -1 is MATCH_PARENT in both directions, so the overlay covers the
                            // whole android.R.id.content frame. If that frame is not found,
                            // nothing is added.
                            content?.addView(guideView, FrameLayout.LayoutParams(-1, -1))
                            AdUtils.setClickWithDelay(GuideOverlayClick(guideView, 0), guideView)
                        } catch (e: Throwable) {
                            AdUtils.logError("", e)
                        }
                        val settings = AppSettings.getInstance(host)
                        settings.guideShown = true
                        PrefsStore.getInstance(settings.context).putBoolean(AppSettings.KEY_GUIDE_SHOWN, true)
                        // Only a weak reference is kept in the global holder, so the holder alone
                        // does not keep the overlay or its activity alive.
                        GuideHolder.guideRef = WeakReference(guideView)
                    }
                }
            }
        }
    }
}
