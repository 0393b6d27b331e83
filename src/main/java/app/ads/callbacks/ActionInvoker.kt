/*
 * Routes one callback type to many unrelated actions. The taskId given at construction picks a
 * branch in invoke. That branch casts target and value to the types it expects, then either
 * forwards them to a static helper or acts on a UI object directly. Ids 0 to 5 return the helper's
 * result, and every other id returns Unit. If taskId does not match the runtime types of target or
 * value, the cast throws ClassCastException, so each creator must pair the id with matching
 * objects.
 */
package app.ads.callbacks

import analytics.Analytics
import android.app.Dialog
import android.support.v4.media.session.p_2
import app.decode.DecodeHelpers
import app.dialog2.LimitDialog
import app.dialog3.ThemeDialog
import app.overlay.ActivityHighlightOverlay
import app.overlay.RoundedHighlightOverlay
import app.ui2.ToastHelper
import border.settings.BorderSetActions
import border.settings.ColorAdapter
import com.inmobi.media.Ff
import com.inmobi.media.I2_2
import com.inmobi.media.Pe
import com.inmobi.media.c6_2
import com.inmobi.media.gi
import com.inmobi.media.kk
import com.inmobi.media.la
import com.inmobi.media.t5_2
import com.inmobi.media.t7_2
import com.inmobi.media.xa
import com.inmobi.media.zc
import callback.ValueCallback
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity
import lanrilor.sound.loud.speaker.booster.splash.iap.IapRegularActivity

/**
 * Callback whose behaviour is selected by [taskId].
 */
class ActionInvoker(val target: Any, val taskId: Int) : ValueCallback<Any?> {
    override fun invoke(value: Any?): Any? {
        when (taskId) {
            0 -> return kk.a(target as kk, value as I2_2)
            1 -> return la.a(target as la, value as c6_2)
            2 -> return t5_2.a(target as t5_2, value as Throwable)
            // Unlike the neighbouring ids, id 3 casts target to Ff while the call goes to t7_2.a.
            3 -> return t7_2.a(target as Ff, value as gi)
            4 -> return xa.a(target as xa, value as Pe)
            5 -> return zc.a(target as IntArray, value as I2_2)
            6 -> {
                // Branch 6 expects value to be a Boolean: true takes the subscribe path and false
                // takes the leave path.
                val isIap = value as Boolean
                val base = target as IapRegularActivity
                if (isIap) {
                    val button = base.subscribeButton
                    // The subscribe path runs only while the button is still clickable, and it is
                    // made unclickable below, so another true before it is re-enabled does
                    // nothing.
                    if (button != null && button.isClickable()) {
                        val event = base.fromSource
                        // DecodeHelpers builds the event value from the fixed string, the key and
                        // the source, and it is logged only when p_2.e is non-null.
                        val encoded = DecodeHelpers.appendJoinedKey("akUeaRFTOGJEYzlpAWU2QzVpF2s=", "0rfjt4m3", "eventValue", StringBuilder().append(event))
                        val app = p_2.e
                        if (app != null) {
                            Analytics.logEvent(app, "Subscribe", "action", encoded)
                        }
                        base.isSubscribing = true
                        // A toast is cancelled and both ToastHelper fields are cleared only when
                        // the current tag is "iap", so toasts with other tags stay untouched.
                        if (ToastHelper.currentTag == "iap") {
                            val toast = ToastHelper.currentToast
                            if (toast != null) {
                                toast.cancel()
                            }
                            ToastHelper.currentToast = null
                            ToastHelper.currentTag = null
                        }
                        base.subscribeButton?.setClickable(false)
                        base.onSelectionReset()
                    }
                } else {
                    val event = base.fromSource
                    val encoded = DecodeHelpers.appendJoinedKey("bUVOaR9TF2IbYyVpFGVnRyB2C3Vw", "Uq26kb2u", "eventValue", StringBuilder().append(event))
                    val app = p_2.e
                    if (app != null) {
                        Analytics.logEvent(app, "Subscribe", "action", encoded)
                    }
                    // In free mode the main activity is opened before this one finishes; otherwise
                    // the activity just finishes.
                    if (base.isFreeMode) {
                        base.openMainActivity(base)
                    }
                    base.finish()
                }
                return Unit
            }

            7 -> {
                (target as ActivityHighlightOverlay).dismiss()
                return Unit
            }

            8 -> {
                (target as RoundedHighlightOverlay).dismiss()
                return Unit
            }

            9 -> {
                (target as LimitDialog).dismiss()
                return Unit
            }

            else -> {
                // The default branch handles every id other than 0 to 9, and a null listener
                // returns Unit without showing a dialog.
                val handler = (target as ColorAdapter).listener
                if (handler == null) return Unit

                // The listener's owner must be a BorderSetActivity or this cast throws.
                val ctx = handler.owner as BorderSetActivity
                val existing: Dialog? = ctx.progressDialog
                var showThemeDialog = true
                // The progressDialog slot works as a guard: a new ThemeDialog is built only when
                // no dialog stored there is showing, so repeated invocations don't stack dialogs.
                if (existing != null && existing.isShowing()) {
                    showThemeDialog = false
                }

                if (showThemeDialog) {
                    val d = ThemeDialog(ctx, BorderSetActions(ctx, 0))
                    d.prepare()
                    d.show()
                    // Storing the new dialog is what lets the check above block later calls while
                    // it stays visible.
                    ctx.progressDialog = d
                }
                return Unit
            }
        }
    }
}
