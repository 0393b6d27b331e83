/*
 * Receives knob events and routes them to the boost knob when kind is 0, or to the virtualizer
 * knob for any other kind. Value updates move the fragment's knob view and audio effect, and only
 * user-driven ones are saved to settings and the prefs store. animateTo vibrates and, when asked,
 * refreshes the matching notification, while cancel and start hand off to the fragment.
 */
package app.equalizer

import androidx.fragment.app.FragmentActivity
import app.audio2.AdType
import app.audio2.VolumeHelper
import app.settings.AppSettings
import app.knobs.KnobController
import app.permission.PrefsStore

class KnobChangeListener(
    private val owner: EqualizerFragment,
    private val activity: FragmentActivity,
    private val kind: Int,
) : KnobController {

    override fun updateValue(v: Float, fromUser: Boolean?) {
        when (kind) {
            0 -> {
                owner.ocbFgBoost.setProgress(v)
                owner.audioEffectManager?.setBoost(v)
                // fromUser is nullable, and null counts as not from the user, so programmatic
                // updates are never persisted.
                if (fromUser == true) {
                    val settings = AppSettings.get(activity)
                    settings.ratio = v
                    // The value is kept twice: in the settings object and in the prefs store.
                    PrefsStore.getInstance(settings.context).putFloat2(AppSettings.maxRatioKey, v)
                }
            }
            else -> {
                owner.ocbFgVirtualizer.setProgress(v)
                owner.audioEffectManager?.setVirtualizer(v)
                if (fromUser == true) {
                    val settings = AppSettings.get(activity)
                    settings.height = v
                    PrefsStore.getInstance(settings.context).putFloat2(AppSettings.maxHeightKey, v)
                }
            }
        }
    }

    override fun animateTo(v: Float, animate: Boolean) {
        when (kind) {
            0 -> {
                owner.vibrateUtil.vibrate()
                if (animate) VolumeHelper.updateNotification(AdType.BASS_BOOST)
            }
            else -> {
                owner.vibrateUtil.vibrate()
                if (animate) VolumeHelper.updateNotification(AdType.VIRTUALIZER)
            }
        }
    }

    override fun cancel() {
        owner.disposeKnob()
    }

    override fun start() {
        owner.vibrateUtil.pulse(level = 0)
    }

    override fun setAngle(v: Float) {
        when (kind) {
            0 -> owner.ocbFgBoost.setDegree(v)
            else -> owner.ocbFgVirtualizer.setDegree(v)
        }
    }
}
