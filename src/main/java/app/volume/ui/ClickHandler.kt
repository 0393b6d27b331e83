/*
 * Packs a one-argument callback, mostly click handling, where kind chooses the branch and target
 * is cast to the screen, dialog or activity it acts on. Many branches dismiss a dialog or finish
 * an activity, and several then send an analytics event under a fixed category, but only when a
 * static value is non-null. Kind 0 toggles mute on the volume screen, saving the volume and
 * seek-bar progress before muting and restoring them on unmute. Kind 17 formats one element of a
 * collection's text form, and kinds 20 upward forward to library methods. Only kind 2 and kinds 17
 * upward read the argument.
 */
package app.volume.ui

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import analytics.Analytics
import app.dialog2.InputDialog2
import app.dialog2.LimitDialog
import app.dialog2.PermissionDialog
import app.dialog2.PromptDialog2
import app.dialog2.VolumeLevelDialog
import app.dialog2.WarnLimitDialog
import app.dialog3.ThemeDialog
import app.equalizer.EqualizerFragment
import app.prompt.DismissListener
import app.prompt.PromptManager
import app.settings.AppSettings
import app.ui.theme.ThemeDialog as ThemeDialogH
import app.audio2.VolumeHelper as AudioEffectHelper
import app.audio2.AdType as TypeAudio
import com.bumptech.glide.manager.RatePromptState
import org.json.JSONObject
import lanrilor.sound.loud.speaker.booster.main.equalizer.EqEditActivity
import lanrilor.sound.loud.speaker.booster.music.NotificationGuideActivity
import lanrilor.sound.loud.speaker.booster.skin.ThemeSettingActivity
import com.inmobi.media.Eh
import com.inmobi.media.I2_2
import com.inmobi.media.Na
import com.inmobi.media.S5_2
import com.inmobi.media.X5_2
import com.inmobi.media.a2_2
import com.inmobi.media.c6_2
import com.inmobi.media.ee
import com.inmobi.media.gi
import com.inmobi.media.hf
import com.inmobi.media.jb
import com.inmobi.media.kb
import com.inmobi.media.o4_2
import com.inmobi.media.ve

// 按 kind 分发的单参数回调
class ClickHandler(
    val target: Any,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Action branches return Unit; kind 17 returns a String, and kinds 20 upward return what the
     * forwarded method returns.
     */
    override fun invoke(viewOrArg: Any?): Any? {
        when (kind) {
            0 -> {
                val frag = target as VolumeFragment
                // The selected state flips first, and its new value sets the direction: selected
                // restores the saved volume, unselected mutes.
                frag.ivVolumeSystem.isSelected = !frag.ivVolumeSystem.isSelected
                if (frag.ivVolumeSystem.isSelected) {
                    // The restored pair is whatever was saved last, either by the mute branch
                    // below or by the sync branch of VolumeStepAction.
                    frag.audioManagerUtil.setVolume(frag.lastSystemVolume)
                    frag.currentSystemVolume = frag.lastSystemVolume
                    frag.sbVolumeProgress.progress = frag.lastProgress
                    // Config, notification and floating ball are updated only while the fragment
                    // has a context; the volume and seek bar are restored either way.
                    val ctx = frag.context
                    if (ctx != null) {
                        AppSettings.updateConfigSync(ctx).setScaleFactor(frag.lastProgress.toFloat())
                        AudioEffectHelper.updateNotification(TypeAudio.SYSTEM_VOLUME)
                        val floatBall = FloatingBallManager.getInstance(ctx.applicationContext)
                        if (floatBall != null) {
                            floatBall.refreshBoosterVolume()
                        }
                    }
                } else {
                    // The current volume and progress are saved before muting so the next toggle
                    // can restore them; muting sets volume 0 but leaves the seek bar and config as
                    // they were.
                    frag.lastSystemVolume = frag.audioManagerUtil.getVolume()
                    frag.lastProgress = frag.sbVolumeProgress.progress
                    frag.audioManagerUtil.setVolume(0)
                }
                return Unit
            }
            1 -> {
                val dialog = target as InputDialog2
                dialog.dismiss()
                return Unit
            }
            2 -> {
                val view = viewOrArg as View
                val dialog = target as PermissionDialog
                dialog.dismiss()
                (dialog.listener as View.OnClickListener).onClick(view)
                return Unit
            }
            3 -> {
                val dialog = target as PermissionDialog
                dialog.dismiss()
                val eventName = com.bumptech.glide.d_2.n("", "")
                val xApp = android.support.v4.media.session.p_2.e
                // With a null static value the event is skipped and the click only dismisses the
                // dialog.
                if (xApp != null) {
                    Analytics.logEvent(xApp, "Warn_Limit", "action", eventName)
                }
                return Unit
            }
            4 -> {
                val dialog = target as WarnLimitDialog
                dialog.dismiss()
                val eventName = com.bumptech.glide.d_2.n("", "")
                val xApp = android.support.v4.media.session.p_2.e
                if (xApp != null) {
                    Analytics.logEvent(xApp, "Warn_Limit", "action", eventName)
                }
                return Unit
            }
            5 -> {
                val dialog = target as PromptDialog2
                dialog.dismiss()
                return Unit
            }
            6 -> {
                val dialog = target as PermissionDialog
                dialog.dismiss()
                val eventName = com.bumptech.glide.d_2.n("", "")
                val xApp = android.support.v4.media.session.p_2.e
                if (xApp != null) {
                    Analytics.logEvent(xApp, "Permission_KeepLive", "action", eventName)
                }
                return Unit
            }
            7 -> {
                val searchEdit = target as AppCompatEditText
                searchEdit.setText("")
                return Unit
            }
            8 -> {
                val dialog = target as LimitDialog
                dialog.dismiss()
                return Unit
            }
            9 -> {
                val dialog = target as VolumeLevelDialog
                dialog.dismiss()
                val eventName = com.bumptech.glide.d_2.n("", "")
                val xApp = android.support.v4.media.session.p_2.e
                if (xApp != null) {
                    Analytics.logEvent(xApp, "Pop_Adjust", "action", eventName)
                }
                return Unit
            }
            10 -> {
                // Here the event is sent before the models are saved, so it goes out even if
                // saving throws.
                val eventName = com.bumptech.glide.d_2.n("", "")
                val xApp = android.support.v4.media.session.p_2.e
                if (xApp != null) {
                    Analytics.logEvent(xApp, "EQ_Edit", "action", eventName)
                }
                val eqEditActivity = target as EqEditActivity
                // The models are saved with the activity passed in, before finish() ends the
                // activity.
                eqEditActivity.eqDataMg.saveModels(eqEditActivity)
                eqEditActivity.finish()
                return Unit
            }
            11 -> {
                val eqFrag = target as EqualizerFragment
                // performClick routes through the switch's own click listener, so whatever that
                // listener does runs here too.
                eqFrag.tvEqSwitch.performClick()
                return Unit
            }
            12 -> {
                val guideActivity = target as NotificationGuideActivity
                guideActivity.finish()
                return Unit
            }
            13 -> {
                val dialog = target as ThemeDialog
                dialog.dismiss()
                val eventName = com.bumptech.glide.d_2.n("", "")
                val xApp = android.support.v4.media.session.p_2.e
                if (xApp != null) {
                    Analytics.logEvent(xApp, "Permission_Player", "action", eventName)
                }
                return Unit
            }
            14 -> {
                // Same as kind 13 in effect, with the same event category, but the target is a
                // PermissionDialog.
                val dialog = target as PermissionDialog
                dialog.dismiss()
                val eventName = com.bumptech.glide.d_2.n("", "")
                val xApp = android.support.v4.media.session.p_2.e
                if (xApp != null) {
                    Analytics.logEvent(xApp, "Permission_Player", "action", eventName)
                }
                return Unit
            }
            15 -> {
                // The stored dismiss listener must be a DismissListener; it is attached to the new
                // LimitDialog so it runs when that dialog closes.
                val listener = (target as RatePromptState).dismissListener as DismissListener
                val act = target.activity
                val dialog = LimitDialog(act)
                // The dialog is initialised and given its listener before PromptManager shows it.
                dialog.initDialog()
                dialog.setOnDismissListener(listener)
                PromptManager.showDialog(act, dialog)
                return Unit
            }
            16 -> {
                val dialog = target as PermissionDialog
                dialog.dismiss()
                return Unit
            }
            17 -> {
                val obj = viewOrArg
                // An element that is the collection itself prints as a marker instead of
                // formatting the collection again; a null element prints as "null" through
                // Kotlin's nullable toString.
                return if (obj === target) "(this Collection)" else obj.toString()
            }
            18 -> {
                val dialog = target as ThemeDialogH
                dialog.dismiss()
                return Unit
            }
            19 -> {
                val eventName = com.bumptech.glide.d_2.n("", "")
                val xApp = android.support.v4.media.session.p_2.e
                if (xApp != null) {
                    Analytics.logEvent(xApp, "Themes", "action", eventName)
                }
                val themeActivity = target as ThemeSettingActivity
                themeActivity.finish()
                return Unit
            }
            // From here on each kind forwards its target and argument to a library method and
            // returns its result.
            20 -> return Eh.a(target as Set<*>, viewOrArg as o4_2)
            21 -> return Na.a(target as Na, viewOrArg as I2_2)
            22 -> return S5_2.a(target as S5_2, viewOrArg as JSONObject)
            23 -> return X5_2.a(target as X5_2, viewOrArg as JSONObject)
            24 -> return com.inmobi.media.Z_2.a(target as com.inmobi.media.Z_2, viewOrArg as com.inmobi.media.W_2)
            25 -> return a2_2.a(target as a2_2, viewOrArg as c6_2)
            26 -> return ee.a(target as ve, viewOrArg as Short)
            27 -> return gi.a(target as gi, viewOrArg as Boolean)
            28 -> return hf.a(target as hf, viewOrArg as Throwable)
            else -> return jb.a(target as kb, viewOrArg as com.inmobi.media.W_2)
        }
    }
}
