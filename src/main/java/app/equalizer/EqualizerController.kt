/*
 * Connects the shared DynamicsEqualizer to the AppHelper contract: prepare() checks support and
 * builds the effect, reset() releases it, and applyList() passes on the enabled flag and band
 * levels. It keeps the last list and flag that applied without error so getItems() and state can
 * report them. The ten band labels follow the same order as DynamicsEqualizer's frequencies.
 * Failures are logged rather than thrown.
 */
package app.equalizer

import android.content.Context
import app.AppHelper
import ads.util.AdUtils as ErrorLog
import lanrilor.sound.loud.speaker.booster.R

class EqualizerController : AppHelper() {

    private val tag = EqualizerController::class.java.simpleName

    private var enabled: Boolean? = null
    private var bandLevels: ArrayList<*>? = null

    override val label: String get() {
        return tag
    }

    /**
     * If either step throws, reset() releases whatever create() may have built.
     */
    override fun prepare(context: Context) {
        runCatching {
            DynamicsEqualizer.getInstance().init(context)
            DynamicsEqualizer.getInstance().create()
        }.onFailure {
            ErrorLog.logError("initEqualizerError", it)
            reset()
        }
    }

    override fun reset() {
        runCatching {
            DynamicsEqualizer.getInstance().release()
        }.onFailure {
            ErrorLog.logError("releaseEqualizerError", it)
        }
    }

    /**
     * When the flag changes, both EQ stages are applied again on the live effect and updateState
     * may create or release it. Levels are pushed only while enabled. Each element must be a
     * Number, and toInt truncates, so 3.7 becomes 3; a non-number throws, gets logged, and leaves
     * the stored list and flag unchanged.
     */
    override fun applyList(bandLevels: ArrayList<*>, isEnabled: Boolean) {
        runCatching {
            val process = {
                bandLevels.toString()

                val equalizer = DynamicsEqualizer.getInstance()
                if (equalizer.enabled != isEnabled) {
                    equalizer.enabled = isEnabled
                    if (!equalizer.released) {
                        if (equalizer.isCreated && equalizer.preEq != null && equalizer.postEq != null) {
                            try {
                                equalizer.applyPreEq(isEnabled, equalizer.preEqLevels)
                                equalizer.applyPostEq(isEnabled, equalizer.postEqLevels)
                            } catch (ignored: Exception) {
                            }
                        }
                        equalizer.updateState()
                    }
                }

                if (isEnabled) {
                    equalizer.setBandLevels(
                        bandLevels.map {
                            it as Number to it.toInt()
                        }.map { it.second }.toIntArray()
                    )
                }
            }

            process()
            bandLevels.toString()

            // Stored only after process() finishes, so getItems() and state reflect the last list
            // that applied without throwing.
            enabled = isEnabled
            this.bandLevels = bandLevels

        }.onFailure {
            ErrorLog.logError("applyEqualizerError", it)
        }
    }

    override val isAvailable: Boolean get() {
        return DynamicsEqualizer.getInstance().isCreated
    }

    /**
     * Index order matches DynamicsEqualizer.bandFrequencies, so label i names band i.
     */
    override val options: Array<Int> get() {
        return arrayOf(
            R.string.eq_band_31,
            R.string.eq_band_62,
            R.string.eq_band_125,
            R.string.eq_band_250,
            R.string.eq_band_500,
            R.string.eq_band_1k,
            R.string.eq_band_2k,
            R.string.eq_band_4k,
            R.string.eq_band_8k,
            R.string.eq_band_16k
        )
    }

    override fun getItems(): ArrayList<*>? {
        return bandLevels
    }

    override val state: Boolean? get() {
        return enabled
    }

    companion object {

        @JvmStatic
        @Volatile
        private var instance: EqualizerController? = null
    }
}
