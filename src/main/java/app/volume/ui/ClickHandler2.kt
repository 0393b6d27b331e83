/*
 * Dispatches one click to one of several unrelated behaviours, chosen by the mode fixed at
 * construction, and casts the target to the type that mode expects. Mode 0 shuts the app down from
 * the main screen: it persists a kill flag, resets the stored volume and notification setting,
 * stops playback and finishes the task. Modes 1 to 3 drive text-field icons, and mode 6 checks
 * notification permission. The remaining modes forward the click to ad components. A mode that
 * does not match its target type fails with a ClassCastException when the click arrives, not at
 * construction.
 */
package app.volume.ui

import android.content.Intent
import android.os.Build
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.ads.AdClickTarget
import app.adsdk.AdContainer
import app.adsdk.AdPanel
import app.adsdk.ClickAction
import analytics.Analytics
import engine.BoostEngine
import app.volume.ui.FloatingBallManager as SessionManager
import androidx.core.content.ContextCompat
import ads.util.AdUtils as ErrorLogger
import lanrilor.sound.loud.speaker.booster.media.MusicService
import androidx.core.app.NotificationManagerCompat
import app.permission.PermissionHelper
import app.settings.AppSettings
import app.audio2.VolumeHelper
import app.textfield.ClearTextIconHelper
import app.textfield.DropdownIconHelper
import app.textfield.PasswordIconHelper
import links.UrlOpener
import com.bumptech.glide.d_2
import com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity
import com.bytedance.sdk.openadsdk.common.mq
import com.inmobi.media.A3_2
import com.inmobi.media.M3_2
import com.inmobi.media.sm
import com.inmobi.media.tm
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity

/**
 * The caller must pair target and mode correctly; any mode above 11 falls to the last branch,
 * which treats the target as an AdPanel.
 */
class ClickHandler2(val target: Any, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val event = d_2.n("", "")
                val app = android.support.v4.media.session.p_2.e
                // The analytics event is logged only when that application reference is set; the
                // shutdown continues either way.
                if (app != null) {
                    Analytics.logEvent(app, "Main_Click", "action", event)
                }
                val context = (this.target as MainActivity)
                val settings = AppSettings.getInstance(context)
                // The kill request is set in memory and persisted before any teardown, so it is
                // recorded even if a later step throws.
                settings.killRequested = true
                PermissionHelper.getInstance(settings.context).putBoolean(AppSettings.KEY_KILL_APP, true)

                // The teardown steps run in order inside one try, so an exception skips every
                // later step, including finishAndRemoveTask, and is only logged.
                try {
                    AppSettings.getInstance(context).setTileSize(0f)
                    AppSettings.getInstance(context).setNotifyEnabled(false)
                    // A broadcast failure is caught on its own so that the widget refresh cannot
                    // abort the rest of the shutdown.
                    try {
                        context.sendBroadcast(Intent("android.appwidget.action.APPWIDGET_UPDATE"))
                    } catch (ignored: Exception) {
                        ErrorLogger.logError("sbubc", ignored)
                    }
                    SessionManager.getInstance(context.applicationContext)?.release()
                    // Gain is set to zero before the music service is stopped, and VolumeHelper is
                    // updated only after that.
                    BoostEngine.current.setGain(0f)
                    context.stopService(Intent(context, MusicService::class.java))
                    VolumeHelper.update(context.application)
                    context.finishAndRemoveTask()
                } catch (ex: Exception) {
                    ErrorLogger.logError("killApp", ex)
                }
            }

            1 -> {
                val holder = this.target as ClearTextIconHelper
                val editText = holder.editText
                // A null field means no text field is attached, so the click does nothing.
                if (editText != null) {
                    editText.text?.clear()
                    holder.refreshIconState()
                }
            }
            2 -> {
                (this.target as DropdownIconHelper).showDropdown()
            }
            3 -> {
                val x = this.target as PasswordIconHelper
                val field = x.editText
                if (field != null) {
                    // The caret position is read before the masking is toggled and restored
                    // afterward.
                    val selectionPos = field.selectionEnd
                    val current = x.editText
                    // If the field currently uses a password mask, the mask is removed; otherwise,
                    // including when there is no transformation at all, the mask is applied.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        x.editText!!.transformationMethod = null
                    } else {
                        x.editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when the field has no selection, so the restore is
                    // skipped in that case.
                    if (selectionPos >= 0) {
                        x.editText!!.setSelection(selectionPos)
                    }
                    x.refreshIconState()
                }
            }
            4 -> {
                TTWebsiteActivity.a(this.target as TTWebsiteActivity, v)
            }
            5 -> {
                mq.a(this.target as mq, v)
            }
            6 -> {
                val context = (this.target as NotificationStyleActivity)
                var granted = true
                // From API 33 the runtime notification permission is checked, and 0 is
                // PERMISSION_GRANTED; on older versions the app-level notifications switch is read
                // instead.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (ContextCompat.checkSelfPermission(context, PermissionHelper.notificationPermissions[0]) != 0) {
                        granted = false
                    }
                } else {
                    granted = NotificationManagerCompat.from(context).areNotificationsEnabled()
                }
                // Only a denial leads to action; when notifications are allowed this click does
                // nothing.
                if (!granted) {
                    context.showRefuseDialog(false)
                }
            }
            7 -> {
                A3_2.a(this.target as A3_2, v)
            }
            8 -> {
                M3_2.a(this.target as M3_2, v)
            }
            9 -> {
                sm.a(this.target as tm, v)
            }
            10 -> {
                val clickTarget = (target as AdClickTarget)
                val context = v.context
                // A ClickAction takes priority over the url; the url is opened only when no action
                // is set, and nothing happens if both are null.
                val nativeAd = clickTarget.action as ClickAction?
                if (nativeAd == null) {
                    val url = clickTarget.url as String?
                    if (url != null) {
                        UrlOpener.open(url, null, null, null, context)
                    }
                } else if (!nativeAd.isHandled()) {
                    nativeAd.perform(context)
                }
            }
            11 -> {
                (target as AdContainer).closeListener?.onClose()
            }
            else -> {
                (this.target as AdPanel).controller.dispatch(1, v)
            }
        }
    }
}
