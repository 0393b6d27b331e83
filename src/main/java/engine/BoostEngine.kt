package engine

import android.content.Context
import android.media.audiofx.LoudnessEnhancer
import ads.util.AdUtils

/**
 * The volume booster: one LoudnessEnhancer on the global output mix (session 0) whose target
 * gain follows the boost percent (0..100 -> 0..[MAX_GAIN_MB] mB). A percent of 0 releases it.
 */
class BoostEngine {

    companion object {
        /** Target gain at 100 %, in millibels. */
        const val MAX_GAIN_MB = 2000

        @JvmField
        val current: BoostEngine = BoostEngine()

        @JvmStatic
        fun getInstance(): BoostEngine = current

        /** The floating menu's names (handler2.ActionDispatcher 7): provider.get(ctx) = the one engine. */
        @JvmStatic
        val provider: Companion get() = this

        @JvmStatic
        fun get(context: Context): BoostEngine = current
    }

    /** The floating menu's name: the system volume is set apart; the engine takes the boost part. */
    fun setLevel(volume: Float, boost: Float) = setGain(boost)

    /** The main screen's names: [start] = [prepare], [session] = [client], [closing] = [releasing]. */
    fun start() = prepare()

    /** VolumeSyncAction's name for [setGain]. */
    fun setProgress(percent: Float) = setGain(percent)

    var session: LoudnessEnhancer?
        get() = client
        set(value) {
            client = value
        }

    var closing: Boolean
        get() = releasing
        set(value) {
            releasing = value
        }

    @JvmField
    var client: LoudnessEnhancer? = null

    // True while release() runs, so a second release skips it.
    @JvmField
    var releasing: Boolean = false

    /** Creates the enhancer on session 0 if there is none yet. */
    @Synchronized
    fun prepare() {
        if (client != null) return
        try {
            client = LoudnessEnhancer(0)
        } catch (e: Throwable) {
            AdUtils.logError("initBoostError", e)
        }
    }

    /** Sets the gain for [percent] (0..100); 0 or less releases the enhancer. */
    @Synchronized
    fun setGain(percent: Float) {
        if (percent <= 0f) {
            release()
            return
        }
        prepare()
        val enhancer = client ?: return
        try {
            enhancer.setTargetGain((percent.coerceAtMost(100f) * MAX_GAIN_MB / 100f).toInt())
            if (!enhancer.enabled) enhancer.enabled = true
        } catch (e: Throwable) {
            AdUtils.logError("setBoostError", e)
        }
    }

    /** Disables and frees the enhancer. */
    @Synchronized
    fun release() {
        if (releasing) return
        releasing = true
        try {
            client?.let {
                it.enabled = false
                it.release()
            }
        } catch (e: Throwable) {
            AdUtils.logError("releaseBoostError", e)
        } finally {
            client = null
            releasing = false
        }
    }
}
