/*
 * Routes a click to one of many actions chosen by the integer kind given at construction, casting
 * target to the type that kind expects. Kinds 0 through 12 each have a branch and any other value
 * falls to the in-app browser branch, so a target of the wrong type for its kind throws
 * ClassCastException on click. The branches cover dialogs, an action mode, a toolbar, ad controls,
 * a video player and a web browser; the instance keeps no state beyond target and kind.
 */
package app.click

import androidx.appcompat.view.ActionMode
import ad.parser.ActivityBrowserListener
import ad.parser.AdContainerView
import ad.parser.AdController
import ad.parser.CloseButtonHandler
import ad.parser.PlayerControlListener
import ad.parser.PlayerControlView
import ad.parser.StatTracker
import ad.parser.VideoPlayer
import ad.parser.ViewProvider
import ad.parser.WebViewBrowser
import ads.util.AdUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.internal.overlay.zzm
import com.my.target.common.MyTargetActivity
import dialogs.AppDialog as CompatDialog
import callback.DialogParams
import callback.EventHandler
import links.UrlOpener

class ClickDispatcher(
    val target: Any?,
    val kind: Int
) : View.OnClickListener {

    /**
     * Fixes kind at 2, so a click goes to the branch that sets v and then finishes a.
     */
    constructor(activity: zzm) : this(activity, 2)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val dialog = target as GainAnimatorListener
                if (dialog.cancelable && dialog.isShowing) {
                    // The theme attribute is read only on the first click that gets this far and
                    // is cached in canceledOnTouchOutside, with canceledOnTouchOutsideSet marking
                    // the cache as filled; a missing value defaults to true and the TypedArray is
                    // recycled right after. Cancel happens only when the dialog is cancelable,
                    // showing and the cached value is true.
                    if (!dialog.canceledOnTouchOutsideSet) {
                        val attrs = dialog.context.obtainStyledAttributes(intArrayOf(16843611))
                        dialog.canceledOnTouchOutside = attrs.getBoolean(0, true)
                        attrs.recycle()
                        dialog.canceledOnTouchOutsideSet = true
                    }
                    if (dialog.canceledOnTouchOutside) {
                        dialog.cancel()
                    }
                }
            }
            1 -> {
                val dialog = target as CompatDialog?
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            2 -> {
                val activity = target as zzm
                activity.v = 2
                activity.a.finish()
            }
            3 -> {
                val picker = target as com.google.android.material.datepicker.i_2
                val current = picker.b0
                // Swaps b0 between 1 and 2 by calling a0 with the other value; any other value of
                // b0 leaves it as is.
                if (current == 2) {
                    picker.a0(1)
                } else if (current == 1) {
                    picker.a0(2)
                }
            }
            4 -> {
                val fragment = target as com.google.android.material.datepicker.j
                fragment.c0()
                throw NullPointerException()
            }
            5 -> {
                val alert = target as DialogParams
                // Message.obtain copies the template bound to the clicked button, so the stored
                // message stays reusable for later clicks; a button with no message sends nothing.
                val message = when {
                    view === alert.positiveButton && alert.positiveMessage != null -> Message.obtain(alert.positiveMessage)
                    view === alert.negativeButton && alert.negativeMessage != null -> Message.obtain(alert.negativeMessage)
                    view === alert.neutralButton && alert.neutralMessage != null -> Message.obtain(alert.neutralMessage)
                    else -> null
                }
                message?.sendToTarget()
                // Sent on every click, even when no button message went out, with the dialog
                // interface as the message object.
                val dismissMessage = alert.handler.obtainMessage(1, alert.dialogInterface)
                dismissMessage.sendToTarget()
            }
            6 -> {
                (target as ActionMode).finish()
            }
            7 -> {
                val toolbar = target as Toolbar
                // Collapsing happens only when an action view is expanded; otherwise the click
                // does nothing.
                val menu = toolbar.takeIf { it.hasExpandedActionView() }
                menu?.collapseActionView()
            }
            8 -> {
                val controller = target as AdController
                val ad = controller.ad
                if (ad != null) {
                    val choicesInfo = ad.choicesInfo
                    if (choicesInfo != null) {
                        // Nothing happens without an ad, without choices info, or while the menu
                        // is shown. The menu is shown only if it exists and the activity reference
                        // still yields an activity; failing either, the choices URL opens with the
                        // controller's own context.
                        val menu = controller.optionsMenu
                        if (menu == null || !menu.isShown()) {
                            val activity = controller.activityRef.get() as Activity?
                            if (menu != null && activity != null) {
                                menu.show(activity)
                            } else {
                                UrlOpener.open(choicesInfo.url as String?, null, null, null, controller.context)
                            }
                        }
                    }
                }
            }
            9 -> {
                val listener = (target as AdContainerView).listener
                // A missing listener drops the click; a listener that is not an EventHandler
                // throws on the cast.
                if (listener != null) {
                    (listener as EventHandler).onAdClick()
                }
            }
            10 -> {
                val context = target as Context
                try {
                    val uri = Uri.parse("https://target.my.com/")
                    val intent = Intent("android.intent.action.VIEW", uri)
                    // A non-Activity context gets an extra intent flag before startActivity. Any
                    // Throwable, such as no app able to handle the intent, is logged with a fixed
                    // prefix instead of propagating.
                    if (context !is Activity) {
                        intent.addFlags(268435456)
                    }
                    context.startActivity(intent)
                } catch (error: Throwable) {
                    kotlin.jvm.internal.i_2.w(error,
                        StringBuilder("FooterView\$GoToMyTargetClickListener: Error - "),
                        null)
                }
            }
            11 -> {
                val handler = target as CloseButtonHandler
                val controller = handler.controller
                // With a controller, the player is stopped and released, and a closedByUser stat
                // is sent only if playback had started and the tracker is not yet finished. The
                // click tracker handles the close in every case, using the clicked view's context.
                if (controller != null) {
                    val playerView = controller.playerView
                    (playerView as VideoPlayer).stop(true)
                    controller.release((playerView as ViewProvider).getView().context)
                    if (controller.started) {
                        val tracker = controller.videoTracker
                        if (!tracker.isFinished()) {
                            val trackerContext = tracker.context
                            StatTracker.track(tracker.statHolder, "closedByUser", -1, trackerContext)
                        }
                    }
                }
                val clickTracker = handler.clickTracker
                val context = view.context
                clickTracker.handleClose(handler.ad, context)
            }
            12 -> {
                val controls = target as PlayerControlView
                // Works as a three-way toggle and does nothing without a listener: neither playing
                // nor paused starts playback; playing releases, tracks the pause and pauses;
                // paused tracks the resume and resumes.
                if (controls.listener != null) {
                    if (!controls.isPlaying() && !controls.isPaused()) {
                        (controls.listener as PlayerControlListener).play()
                    } else if (!controls.isPaused()) {
                        val controller = (controls.listener as PlayerControlListener).controller
                        controller.release((controller.playerView as ViewProvider).getView().context)
                        controller.videoTracker.trackPause()
                        (controller.playerView as VideoPlayer).pause()
                    } else {
                        val controller = (controls.listener as PlayerControlListener).controller
                        controller.videoTracker.trackResume()
                        val playerView = controller.playerView
                        (playerView as VideoPlayer).resume()
                        // After resume, a completed video is released and replayed from position
                        // 0; an unfinished one continues through resumePlayback.
                        if (controller.completed) {
                            controller.release((playerView as ViewProvider).getView().context)
                            (playerView as VideoPlayer).play(0)
                        } else {
                            controller.resumePlayback()
                        }
                    }
                }
            }
            else -> {
                val handler = target as WebViewBrowser
                // Only the close and open buttons are handled; a click on any other view is
                // ignored.
                if (view === handler.closeButton) {
                    val listener = handler.listener
                    if (listener != null) {
                        ((listener as ActivityBrowserListener).activity as MyTargetActivity).finish()
                    }
                } else if (view === handler.openButton) {
                    // The current page URL opens in an external viewer; TextUtils.isEmpty rejects
                    // both null and empty URLs, and a failed start is only logged.
                    val link = handler.webView.getUrl()
                    if (!TextUtils.isEmpty(link)) {
                        try {
                            val intent = Intent("android.intent.action.VIEW", Uri.parse(link))
                            if (handler.context !is Activity) {
                                intent.addFlags(268435456)
                            }
                            val context = handler.context
                            context.startActivity(intent)
                        } catch (error: Throwable) {
                            AdUtils.logDebugIfEnabled(null, "WebViewBrowser: Unable to open url $link")
                        }
                    }
                }
            }
        }
    }
}
