/*
 * Runs one deferred operation chosen by kind, casting its three untyped arguments only when
 * invoked, so they must match that kind or invoke throws ClassCastException. Kind 0 turns a tile
 * value into a system volume level and pushes it to audio and to the fragment's views; the other
 * kinds forward the casts to static delegates and return their result.
 */
package app.volume.ui

import androidx.fragment.app.FragmentActivity
import com.inmobi.media.Hg
import com.inmobi.media.Kl
import com.inmobi.media.M0_2
import com.inmobi.media.e_2
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser
import functions.Action
import app.prompt.VolumeController
import java.util.ArrayList

class ProgressUpdateAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : Action {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val progress = (third as ThemeTiles).value
            val volume = VolumeController.lock.getVolumeInfo((second as FragmentActivity).applicationContext).findLevelIndex(progress)
            (first as VolumeFragment).apply {
                currentSystemVolume = volume
                audioManagerUtil.setVolume(volume)
                audioManagerUtil.volume
                // The views may not be bound yet; skip them in that case
                try {
                    sbVolumeProgress.progress = progress.toInt()
                } catch (e: UninitializedPropertyAccessException) {
                }
                try {
                    // The needle shows only the part above 100: 150 gives 50, and 80 gives 0.
                    knobNeedleView.setProgress(if (progress > 100.0f) progress - 100.0f else 0.0f)
                } catch (e: UninitializedPropertyAccessException) {
                }
                // A zero level is not remembered, so lastSystemVolume and lastProgress keep the
                // most recent non-zero setting.
                if (currentSystemVolume != 0) {
                    lastSystemVolume = currentSystemVolume
                    lastProgress = try {
                        sbVolumeProgress.progress
                    } catch (e: UninitializedPropertyAccessException) {
                        progress.toInt()
                    }
                }
            }
            Unit
        }
        1 -> Kl.a(first as XmlPullParser, second as Kl, third as Ref.IntRef)
        2 -> Kl.a(first as XmlPullParser, second as Kl, third as ArrayList<*>)
        else -> e_2.a(first as Action, second as M0_2, third as Hg)
    }
}
