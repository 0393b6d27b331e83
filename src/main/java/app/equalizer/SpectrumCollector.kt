/*
 * A flow collector whose kind picks the action: kind 0 treats each value as a playing flag for
 * both spectrum views, and any other kind treats values as a volume number.
 */
package app.equalizer

import kotlinx.coroutines.flow.FlowCollector

class SpectrumCollector(
    private val owner: EqualizerFragment,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val playing = value as Boolean
                owner.musicSpectrumLeft.setEnable(playing)
                owner.musicSpectrumRight.setEnable(playing)
            }
            else -> {
                val volume = (value as Number).toFloat()
                val context = owner.context
                // Volume is shown only while the equalizer is enabled; otherwise the value is
                // dropped.
                if (context != null && owner.eqDataMg != null && EqDataManager.isEnabled(context)) {
                    owner.musicSpectrumLeft.setLevelNum(volume)
                    owner.musicSpectrumRight.setLevelNum(volume)
                }
            }
        }
    }
}
