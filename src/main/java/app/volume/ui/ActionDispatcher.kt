/*
 * Packs a no-argument callback whose behaviour is chosen by kind, casting target and argument to
 * the types that branch expects. Kinds 0 to 3 act on the volume screen, the equalizer prompt flow
 * and the music service binding, and return Unit. Kinds 4 to 7 and any other value forward to
 * library static methods and return their results. A kind paired with the wrong target or argument
 * types fails with a ClassCastException when invoked, not when built.
 */
package app.volume.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import ads.util.AdUtils
import app.equalizer.EqualizerFragment
import app.media.util.AppUtils
import app.prompt.VolumeController
import app.prompt.PromptManager
import app.settings.AppSettings
import app.audio2.VolumeHelper as AudioEffectHelper
import app.audio2.AdType as TypeAudio
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.Eo
import com.inmobi.media.Fo
import com.inmobi.media.w5_2
import com.inmobi.media.xn
import com.inmobi.media.yn
import kotlin.jvm.internal.Ref
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.music.MusicControllerFragment
import lanrilor.sound.loud.speaker.booster.music.service.MusicControllerService

// 按 kind 分发的无参回调
class ActionDispatcher(
    val kind: Int,
    val target: Any,
    val argument: Any
) : () -> Any? {

    /**
     * The result is Unit for kinds 0 to 3; for the remaining kinds it is whatever the forwarded
     * method returns.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val frag = target as VolumeFragment
                val ref = argument as Ref.FloatRef
                // Only a value of exactly 0.0f picks the below-5 message; any other value,
                // negative included, picks the above-5 one.
                val msg = if (ref.element == 0.0f) frag.getString(R.string.str_open_control_center_below_5) else frag.getString(R.string.str_open_control_center_above_5)
                frag.showToast(msg)
                return Unit
            }
            1 -> {
                val frag = target as VolumeFragment
                // The system volume is read first so the level lookup below works from the current
                // value rather than the one last stored on the fragment.
                frag.currentSystemVolume = frag.audioManagerUtil.getVolume()
                val ctx = argument as Context
                val volLevel = VolumeController.lock.getVolumeInfo(ctx.applicationContext).getLevel(frag.currentSystemVolume)
                // The seek bar and the log get the level rounded by AdUtils.roundFloat, while the
                // config keeps the unrounded float.
                frag.sbVolumeProgress.progress = AdUtils.roundFloat(volLevel)
                AppSettings.updateConfigSync(ctx).setScaleFactor(volLevel)
                AudioEffectHelper.updateNotification(TypeAudio.SYSTEM_VOLUME)
                // The floating ball is refreshed only when an instance exists; a null result skips
                // it.
                val floatBall = FloatingBallManager.getInstance(ctx.applicationContext)
                if (floatBall != null) {
                    floatBall.refreshBoosterVolume()
                }
                frag.logVolumeLevel(AdUtils.roundFloat(volLevel))
                return Unit
            }
            2 -> {
                val act = target as FragmentActivity
                // A finishing or destroyed activity gets neither the overlay nor the dismiss call,
                // and the branch still returns Unit.
                if (!act.isFinishing && !act.isDestroyed) {
                    val eqFragment = argument as EqualizerFragment
                    // The overlay needs useCount of at least 7 and the sort setting off; for
                    // example, useCount 6, or 9 with sort enabled, goes to the dismiss listener
                    // instead.
                    if (eqFragment.useCount >= 7 && !AppSettings.updateConfigSync(act).getSortEnabled()) {
                        AppUtils.showOverlay(act, EffectType(3))
                    } else {
                        PromptManager.popupDismissListener.onDismiss()
                    }
                }
                return Unit
            }
            3 -> {
                val frag = target as MusicControllerFragment
                // A new connection is stored on the fragment before binding, so the fragment holds
                // the same instance that bindService receives.
                frag.serviceConnection = ServiceConnectionImpl(frag, 1)
                val ctx = argument as Context
                val bindIntent = Intent(ctx, MusicControllerService::class.java)
                // Flag 1 is Context.BIND_AUTO_CREATE; serviceBound records whether bindService
                // returned true.
                frag.serviceBound = ctx.bindService(bindIntent, frag.serviceConnection!!, 1)
                return Unit
            }
            4 -> return InMobiBanner.a(target as InMobiBanner, argument as ByteArray)
            5 -> return Fo.a(target as View, argument as Eo)
            6 -> return com.inmobi.media.c_2.a(target as com.inmobi.media.c_2, argument as w5_2)
            7 -> return com.inmobi.media.q_2.a(target as Context, argument as com.inmobi.media.k_2)
            else -> return yn.a(target as View, argument as xn)
        }
    }
}
