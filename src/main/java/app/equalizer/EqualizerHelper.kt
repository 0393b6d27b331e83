package app.equalizer

import android.content.Context
import android.media.audiofx.Equalizer
import app.AppHelper
import ads.util.AdUtils.Companion.logError
import lanrilor.sound.loud.speaker.booster.R

/**
 * Holds an Android [Equalizer] on the output mix (audio session 0) and applies
 * band levels to it.
 */
class EqualizerHelper : AppHelper() {

    companion object {
        @Volatile var instance: EqualizerHelper? = null
    }

    private var equalizer: Equalizer? = null
    private var released = false
    private var lastEnabled: Boolean? = null
    private var bandLevels: ArrayList<*>? = null
    private val tag = EqualizerHelper::class.java.simpleName

    /**
     * Create the Android [Equalizer] on the global audio session.
     */
    override fun prepare(context: Context){
        // Repeated calls keep the first instance.
        if (equalizer != null) return
        runCatching {
            // Priority Int.MAX_VALUE, session 0 (the output mix). On failure equalizer stays null
            // and isAvailable reports false.
            equalizer = Equalizer(Int.MAX_VALUE, 0)
        }.onFailure { ex ->
            logError("initEqualizerError", ex)
        }
    }

    /**
     * Apply per-band levels from [bandLevels] and switch the equalizer on or off.
     */
    override fun applyList(bandLevels: ArrayList<*>, enabled: Boolean){
        runCatching {
            val eq = equalizer
            if (eq != null && !released) {
                if (enabled) {
                    // A band's index is its list position; each level wraps if outside the Short
                    // range.
                    bandLevels.forEachIndexed { index, level ->
                        eq.setBandLevel(index.toShort(), (level as Number).toShort())
                    }
                    eq.enabled = true
                } else {
                    eq.enabled = false
                }
            }
            // Recorded even when no equalizer exists or a release is running, so getItems and
            // state show the last request.
            lastEnabled = enabled
            this.bandLevels = bandLevels
        }.onFailure { ex ->
            logError("applyEqualizerError", ex)
        }
    }

    /**
     * Whether the [Equalizer] has been created.
     */
    override val isAvailable: Boolean get() = equalizer != null

    /**
     * Tear down the underlying [Equalizer]; [released] guards against re-entry.
     */
    override fun reset() {
        if (released) return
        // released is true only while this call runs; finally clears it, so applyList skips the
        // equalizer during teardown.
        released = true
        try {
            val eq = equalizer
            if (eq != null) {
                eq.enabled = false
                eq.release()
            }
            // Left unchanged if disable or release throws.
            equalizer = null
        } catch (ex: Exception) {
            logError("releaseEqualizerError", ex)
        } finally {
            released = false
        }
    }

    /**
     * This class's simple name.
     */
    override val label: String get() = tag

    /**
     * String resource ids offered by this helper.
     */
    override val options: Array<Int> get() = arrayOf(
        R.string.cmd_eq_flat,
        R.string.cmd_eq_bass,
        R.string.cmd_eq_treble,
        R.string.cmd_eq_v_shape,
        R.string.cmd_eq_vocal,
    )

    /**
     * The band levels last applied, or null.
     */
    override fun getItems(): ArrayList<*>? = bandLevels

    /**
     * The on/off state last applied, or null.
     */
    override val state: Boolean? get() = lastEnabled
}
