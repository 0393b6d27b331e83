/*
 * Wraps one Android DynamicsProcessing effect with a ten-band pre-EQ, a ten-band post-EQ, a
 * ten-band multiband compressor and limiters on channels 0 and 1, all built in create() from the
 * current field values. Band levels, input gain and limiter gain are kept in fields first, so they
 * can be set before the effect exists and are replayed when create() builds it. updateState()
 * reads these fields to decide whether the effect should exist, and calls create() or release().
 * Post-EQ bands 4 and 8 are gated by bandFourActive and bandEightActive, and every other EQ band
 * follows enabled. getInstance() returns one shared instance.
 */
package app.equalizer

import analytics.Analytics
import android.content.Context
import android.media.audiofx.AudioEffect
import android.media.audiofx.DynamicsProcessing
import android.os.Build
import java.util.Arrays
import kotlin.math.abs
import kotlin.math.roundToInt
import ads.util.AdUtils as ErrorLog
import app.permission.PrefsStore
import app.settings.AppSettings
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication

class DynamicsEqualizer {

    /**
     * Null means no effect exists; isCreated, create() and release() all turn on this field.
     */
    private var dynamics: DynamicsProcessing? = null
    var preEq: DynamicsProcessing.Eq? = null
    var postEq: DynamicsProcessing.Eq? = null

    /**
     * Master switch for every pre-EQ band and for post-EQ bands other than 4 and 8.
     */
    var enabled = false
    @JvmField
    var bandFourActive = false
    @JvmField
    var bandEightActive = false
    private var inputGain = 0f
    private var limiterGain = 0f
    var preferredEnabled: Boolean? = null

    /**
     * Set to true at the start of release() and back to false at its end; each setter still stores
     * its value but skips the live effect while it is true.
     */
    @JvmField
    var released = false
    /**
     * Makes init() do its work once per instance.
     */
    private var initialized = false

    /**
     * Cutoff frequencies in Hz, by band index: index 4 is 500 Hz and index 8 is 8000 Hz.
     */
    private val bandFrequencies = arrayOf(
        31f, 62f, 125f, 250f, 500f, 1000f, 2000f, 4000f, 8000f, 16000f
    )
    private val bandCount = 10
    /**
     * Pre-EQ gains in dB by band, written by setBandLevels and read by create() and applyPreEq.
     */
    val preEqLevels = IntArray(bandCount)
    @JvmField
    val postEqLevels = IntArray(bandCount)

    val isCreated
        get() = dynamics != null

    /**
     * Acts only on API 34. It toggles the effect only when the current state differs, and any
     * exception is dropped.
     */
    fun setProcessingEnabled(state: Boolean) {
        if (Build.VERSION.SDK_INT != 34 || released) return
        runCatching {
            if (dynamics?.enabled != state) {
                dynamics?.let { DynamicsBandConfigs.setProcessingEnabled(it, state) }
            }
        }
    }

    /**
     * All stages are set on the builder before the effect is built, because the built effect takes
     * its layout from config. After building, the stored input gain and limiter gain are applied
     * again, so values set before creation are not lost.
     */
    fun create() {
        if (isCreated) return

        DynamicsProcessingFactory.onStart()
        val config = DynamicsBandConfigs.newConfigBuilder(bandCount, bandCount, bandCount)

        // Pre-EQ
        DynamicsBandConfigs.noOp()
        val preStage = DynamicsProcessingFactory.createEq(bandCount).apply {
            setEnabled(enabled)
            for (i in 0 until bandCount) {
                getBand(i)?.apply {
                    setEnabled(enabled)
                    setCutoffFrequency(bandFrequencies[i])
                    setGain(if (enabled) preEqLevels[i].toFloat() else 0f)
                }
            }
        }
        DynamicsBandConfigs.setPreEqAllChannels(config, preStage)
        preEq = preStage

        // Post-EQ
        DynamicsBandConfigs.noOp()
        val postStage = DynamicsProcessingFactory.createEq(bandCount).apply {
            // The stage is on when any of the three flags is set, so band 4 can still boost while
            // enabled is false and the other bands sit at 0 dB.
            setEnabled(enabled || bandFourActive || bandEightActive)
            for (i in 0 until bandCount) {
                getBand(i)?.apply {
                    setCutoffFrequency(bandFrequencies[i])
                    when (i) {
                        4 -> {
                            setEnabled(bandFourActive)
                            setGain(if (bandFourActive) postEqLevels[i].toFloat() else 0f)
                        }

                        8 -> {
                            setEnabled(bandEightActive)
                            setGain(if (bandEightActive) postEqLevels[i].toFloat() else 0f)
                        }

                        else -> {
                            setEnabled(enabled)
                            setGain(if (enabled) postEqLevels[i].toFloat() else 0f)
                        }
                    }
                }
            }
        }
        DynamicsProcessingFactory.setPostEqAllChannels(config, postStage)
        postEq = postStage

        // MBC
        DynamicsBandConfigs.noOp()
        val mbcStage = DynamicsProcessingFactory.createMbc(bandCount)
        DynamicsProcessingFactory.enableMbc(mbcStage)
        for (i in 0 until bandCount) {
            mbcStage.getBand(i)?.apply {
                DynamicsProcessingFactory.enableMbcBand(this)

                // Set cutoff frequency
                setCutoffFrequency(bandFrequencies[i])

                // Bands 0–1 (31, 62 Hz) get slow attack and release, bands 2–3 (125, 250 Hz) get
                // medium, and bands 4–9 get fast.
                when (i) {
                    0, 1 -> {
                        DynamicsBandConfigs.setMbcSlowAttack(this)
                        DynamicsBandConfigs.setMbcSlowRelease(this)
                    }

                    2, 3 -> {
                        DynamicsBandConfigs.setMbcMediumAttack(this)
                        DynamicsBandConfigs.setMbcMediumRelease(this)
                    }

                    else -> {
                        DynamicsBandConfigs.setMbcFastAttack(this)
                        DynamicsBandConfigs.setMbcFastRelease(this)
                    }
                }

                DynamicsBandConfigs.setMbcRatio(this)
                DynamicsBandConfigs.setMbcThreshold(this)
                DynamicsBandConfigs.setMbcKneeWidth(this)
                DynamicsBandConfigs.setMbcPreGain(this)
                DynamicsBandConfigs.setMbcPostGain(this)
            }
        }
        DynamicsBandConfigs.setMbcAllChannels(config, mbcStage)

        // Limiters
        val limiter0 = DynamicsProcessingFactory.createLimiter()
        DynamicsBandConfigs.enableLimiter(limiter0)
        DynamicsBandConfigs.setLimiterChannel0(config, limiter0)

        val limiter1 = DynamicsProcessingFactory.createFastLimiter()
        DynamicsBandConfigs.enableLimiter(limiter1)
        DynamicsBandConfigs.setLimiterChannel1(config, limiter1)

        DynamicsProcessingFactory.onReset()

        dynamics = DynamicsProcessingFactory.createDynamicsProcessing(config.build())

        // On any API level other than 34 processing is always switched on; on 34 it is on only
        // when preferredEnabled is exactly true, so null counts as off.
        val state = Build.VERSION.SDK_INT != 34 || preferredEnabled == true
        dynamics?.let { DynamicsBandConfigs.setProcessingEnabled(it, state) }

        // Input gain is applied again only when positive; limiter gain whenever it is nonzero,
        // either sign.
        if (inputGain > 0f) {
            dynamics?.setInputGainAllChannelsTo(inputGain)
        }
        if (limiterGain != 0f) {
            setLimiterGain(limiterGain)
        }
    }

    /**
     * Disabling and releasing are each wrapped separately, so a failure in the first still lets
     * dp.release() run. Clearing dynamics afterwards makes isCreated false, so a later create()
     * builds a fresh effect.
     */
    fun release() {
        if (released) {
            return
        }
        released = true

        dynamics?.let { dp ->
            try {
                DynamicsBandConfigs.setProcessingEnabled(dp, false)
            } catch (ignored: Exception) {
            }
            try {
                dp.release()
            } catch (ignored: Exception) {
            }
        }

        dynamics = null
        released = false
    }

    /**
     * Checks once whether the device offers DynamicsProcessing, and keeps the result in
     * AppSettings and PrefsStore so later launches skip the check. When no effect descriptor has
     * the DynamicsProcessing type, it sends an analytics event carrying the OS release and
     * brand-model, but only if the application reference is non-null. A failing query counts as
     * unsupported.
     */
    fun init(context: Context) {
        if (initialized) {
            return
        }
        initialized = true

        val ctx = context.applicationContext
        val settings = AppSettings.getInstance(ctx)
        // The in-memory flag is loaded from PrefsStore on first use, and false is taken when no
        // value is stored.
        if (settings.dynamicsChecked == null) {
            settings.dynamicsChecked = PrefsStore.getInstance(settings.context)
                .getBoolean(AppSettings.KEY_DYNAMICS_CHECKED, false)
        }
        if (settings.dynamicsChecked!!) {
            return
        }

        val supported = runCatching {
            val descriptors = AudioEffect.queryEffects()
            descriptors?.any {
                it.type == DynamicsProcessing.EFFECT_TYPE_DYNAMICS_PROCESSING
            } ?: false
        }.getOrDefault(false)

        if (!supported) {
            val brand = "${Build.BRAND}-${Build.MODEL}"
            val eventValue = com.bumptech.glide.d_2.n("", "") + Build.VERSION.RELEASE +
                    com.bumptech.glide.d_2.n("", "") + brand

            val application: XBoosterApplication? = android.support.v4.media.session.p_2.e
            application?.let { app ->
                Analytics.logEvent(app, "DynamicsProcessing", "action", eventValue)
            }
        }

        settings.dynamicsChecked = true
        PrefsStore.getInstance(settings.context).putBoolean(AppSettings.KEY_DYNAMICS_CHECKED, true)
    }

    /**
     * Ignores any array whose length is not 10. It copies into preEqLevels unless the caller
     * passed that same array, and into postEqLevels except for indices 4 and 8. The live effect
     * changes only when it exists, both stages are present and enabled is true; otherwise the
     * levels wait for create() or applyList.
     */
    fun setBandLevels(levels: IntArray) {
        Arrays.toString(levels)
        if (levels.size != bandCount) {
            return
        }

        if (levels !== preEqLevels) {
            System.arraycopy(levels, 0, preEqLevels, 0, preEqLevels.size)
        }

        for (i in levels.indices) {
            if (i != 4 && i != 8) {
                postEqLevels[i] = levels[i]
            }
        }

        if (released) {
            return
        }
        val active = enabled
        if (isCreated) {
            val pre = preEq
            val post = postEq
            if (pre != null && post != null && active) {
                try {
                    applyPreEq(active, preEqLevels)
                    applyPostEq(active, postEqLevels)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * Clamps to [-1, 1] and stores the value even with no effect, so create() can replay it. A
     * positive value lowers channel 0 and a negative one lowers channel 1, by up to 20 dB: 0.5
     * gives left -10 dB and right 0; -0.25 gives left 0 and right -5 dB.
     */
    fun setLimiterGain(limit: Float) {
        val normalize = limit.coerceIn(-1f, 1f)
        limiterGain = normalize

        if (released) return
        val dp = dynamics ?: return

        val leftGain = if (normalize <= 0f) 0f else -(normalize * 20f)
        val rightGain = if (normalize >= 0f) 0f else normalize * 20f

        try {
            // The limiter is written back only when its postGain moves by more than 0.001 dB,
            // which avoids redundant set calls.
            dp.getLimiterByChannelIndex(0).let { limiter ->
                if (abs(limiter.postGain - leftGain) > 0.001f) {
                    limiter.setPostGain(leftGain)
                    dp.setLimiterByChannelIndex(0, limiter)
                }
            }

            dp.getLimiterByChannelIndex(1).let { limiter ->
                if (abs(limiter.postGain - rightGain) > 0.001f) {
                    limiter.setPostGain(rightGain)
                    dp.setLimiterByChannelIndex(1, limiter)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Changes under 0.1 are ignored, for example 2.0 to 2.05. A positive gain makes updateState
     * build the effect if it is missing.
     */
    fun setInputGain(gain: Float) {
        if (!(abs(inputGain - gain) >= 0.1f)) {
            return
        }

        inputGain = gain
        if (released) return

        try {
            dynamics?.setInputGainAllChannelsTo(gain)
        } catch (e: Exception) {
            ErrorLog.logError("setInputGain", e)
        }

        updateState()
    }

    /**
     * Changes only the live post-EQ band; bandFourActive and bandEightActive are left as they are.
     * When re-enabled, the band gets its gain back from postEqLevels, and updateState then decides
     * whether the effect should exist.
     */
    fun setBandEnabled(band: Int, enabled: Boolean) {
        if (released) {
            return
        }
        if (isCreated) {
            try {
                val postDp = postEq
                if (postDp != null) {
                    val eqBand = postDp.getBand(band)
                    if (eqBand != null) {
                        eqBand.setEnabled(enabled)
                        eqBand.setGain(if (enabled) postEqLevels[band].toFloat() else 0f)
                        dynamics?.setPostEqBandAllChannelsTo(band, eqBand)
                    }
                }
            } catch (ignored: Exception) {
            }
        }
        updateState()
    }

    /**
     * Maps a 0–100 slider value linearly to -15..+15 dB: 0 gives -15, 50 gives 0, 100 gives +15.
     * The rounded value is always stored, but the live band changes only while isPlaying is true.
     */
    fun setBandGain(band: Int, gain: Float, isPlaying: Boolean) {
        val base = gain.coerceIn(0f, 100f) * 0.3f
        val db = base + -15f
        postEqLevels[band] = db.roundToInt()
        if (released) {
            return
        }
        if (isCreated && postEq != null && isPlaying) {
            try {
                var bandEq = postEq!!.getBand(band)
                if (bandEq != null) {
                    DynamicsProcessingFactory.enableEqBand(bandEq)
                }
                bandEq?.setGain(db)
                dynamics?.setPostEqBandAllChannelsTo(band, bandEq)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * The effect is needed on any API level other than 34, or when input gain is positive, enabled
     * is true, band 4 or 8 is flagged with a nonzero level, or the limiter gain is nonzero.
     * Example: on API 34 with everything flat and enabled false, an existing effect is released. A
     * failed create() is followed by release() to clear any partly built effect.
     */
    fun updateState() {
        if (released) {
            return
        }
        val notSupported = Build.VERSION.SDK_INT != 34
        val inputPos = inputGain > 0f
        val fourActive = !released && bandFourActive &&
                (postEqLevels[4] != 0)
        val eightActive = !released && bandEightActive &&
                (postEqLevels[8] != 0)
        val zeroLimiter = limiterGain == 0f

        val canHit = inputPos || enabled || fourActive || eightActive || !zeroLimiter

        Arrays.toString(preEqLevels)
        Arrays.toString(postEqLevels)

        if (notSupported || canHit) {
            if (isCreated) return
            runCatching {
                create()
            }.onFailure {
                release()
            }
        } else {
            if (!isCreated) return
            release()
        }
    }

    /**
     * Applies the same per-band rules create() uses to the existing post-EQ object, then pushes it
     * to all channels. Does nothing while postEq is null.
     */
    fun applyPostEq(z: Boolean, levels: IntArray) {
        postEq?.setEnabled(z || bandFourActive || bandEightActive)

        for (i in levels.indices) {
            postEq?.getBand(i)?.apply {
                when (i) {
                    4 -> {
                        setEnabled(bandFourActive)
                        setGain(if (bandFourActive) levels[i].toFloat() else 0f)
                    }

                    8 -> {
                        setEnabled(bandEightActive)
                        setGain(if (bandEightActive) levels[i].toFloat() else 0f)
                    }

                    else -> {
                        setEnabled(z)
                        setGain(if (z) levels[i].toFloat() else 0f)
                    }
                }
            }
        }

        dynamics?.setPostEqAllChannelsTo(postEq)
    }

    /**
     * Every pre-EQ band follows z, and gains drop to 0 dB when z is false.
     */
    fun applyPreEq(z: Boolean, levels: IntArray) {
        preEq?.setEnabled(z)

        for (i in levels.indices) {
            preEq?.getBand(i)?.apply {
                setEnabled(z)
                setGain(if (z) levels[i].toFloat() else 0f)
            }
        }

        dynamics?.setPreEqAllChannelsTo(preEq)
    }

    /**
     * Double-checked locking: the volatile read lets later calls skip the lock, and the second
     * check inside synchronized stops two threads from each building an instance.
     */
    companion object Limits {
        @Volatile
        private var instance: DynamicsEqualizer? = null

        fun getInstance(): DynamicsEqualizer {
            val current = instance
            if (current != null) return current
            synchronized(this) {
                val existing = instance
                if (existing != null) return existing
                val obj = DynamicsEqualizer()
                instance = obj
                return obj
            }
        }
    }
}
