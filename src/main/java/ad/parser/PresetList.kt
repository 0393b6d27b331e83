package ad.parser

import app.equalizer2.EqualizerModel
import java.lang.ref.WeakReference

/** A list of presets and who is told when one is tapped (EqActionClickListener, kinds other than 0). */
class PresetList(
    @JvmField val presets: List<EqualizerModel>,
    @JvmField val listener: WeakReference<OnPresetClickListener>,
) {
    fun interface OnPresetClickListener {
        fun onPresetClick(preset: EqualizerModel)
    }
}
