package app.wrapper

import app.knobs.KnobController
import app.volume.ui.VolumeFragment
import engine.BoostEngine
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Holds [value] for its owner; [kind] says what the value is:
 * 13 = the booster page's knob ([value] a [VolumeFragment]), a [KnobController];
 * 14 = the floating menu's grid (a BoosterVolumeDialog);
 * 15 = the billing manager behind a purchase callback;
 * 8 = the image loader's URL model cache (library internal, app.library.CallbackHolder kind 7; holds nothing).
 */
class DelegateWrapper(
    @JvmField val value: Any?,
    @JvmField val kind: Int,
) : KnobController {
    constructor(kind: Int) : this(null, kind)


    /** The knob moved: light bar, percent label and booster gain follow; a drag is stored. */
    override fun updateValue(normalizedValue: Float, finalUpdate: Boolean?) {
        if (kind != 13) return
        val fragment = value as VolumeFragment
        fragment.knobLightBarView.setProgress(normalizedValue)
        val percent = normalizedValue.roundToInt()
        fragment.tvVolumeBoost.text = String.format(Locale.ENGLISH, if (percent == 0) "%d%%" else "+%d%%", percent)
        BoostEngine.current.setGain(normalizedValue)
        val context = fragment.context ?: return
        if (finalUpdate == true) fragment.applyVolumeToSystem(context, normalizedValue)
    }

    /** The user let go of the knob: the drag ends and the final value is applied everywhere. */
    override fun animateTo(angleDegrees: Float, animated: Boolean) {
        if (kind != 13 || !animated) return
        val fragment = value as VolumeFragment
        fragment.isUserDragging = false
        val context = fragment.context ?: return
        fragment.applyVolumeToSystem(context, angleDegrees)
    }

    /** The knob refused the gesture (disabled): the drag state is dropped. */
    override fun cancel() {
        if (kind == 13) (value as VolumeFragment).isUserDragging = false
    }

    override fun setAngle(angleDegrees: Float) {
        if (kind == 13) (value as VolumeFragment).knobLightBarView.setDegree(angleDegrees)
    }

    override fun start() {
        if (kind == 13) (value as VolumeFragment).isUserDragging = true
    }
}
