package app.consent

import app.equalizer.BassVirtualizerController
import app.equalizer.ProcessingEffectController
import app.settings.AppSettings

/**
 * Base of the bass boost / virtualizer controllers: framework BassBoost + Virtualizer
 * ([BassVirtualizerController]) or the DynamicsProcessing post-EQ bands ([ProcessingEffectController]).
 * Strengths are the knob values 0..100.
 */
abstract class ConsentDialogs {

    abstract fun createEffects()

    abstract fun release()

    abstract fun isBassBoostEnabled(): Boolean

    abstract fun isVirtualizerEnabled(): Boolean

    abstract fun setBassBoostStrength(value: Float)

    abstract fun setBassBoostEnabled(enabled: Boolean)

    abstract fun setVirtualizerStrength(value: Float)

    abstract fun setVirtualizerEnabled(enabled: Boolean)

    /** Knob change: creates the effects if needed and applies the bass strength. */
    fun setBoost(value: Float) {
        createEffects()
        setBassBoostStrength(value)
    }

    /** Knob change: creates the effects if needed and applies the virtualizer strength. */
    fun setVirtualizer(value: Float) {
        createEffects()
        setVirtualizerStrength(value)
    }

    companion object {
        /** The controller in use: DynamicsProcessing bands on the new equalizer, else the framework effects. */
        @JvmStatic
        fun getController(): ConsentDialogs {
            if (AppSettings.newEqualizer) {
                ProcessingEffectController.sInstance?.let { return it }
                synchronized(ProcessingEffectController.helper) {
                    return ProcessingEffectController.sInstance
                        ?: ProcessingEffectController().also { ProcessingEffectController.sInstance = it }
                }
            }
            BassVirtualizerController.instance?.let { return it }
            synchronized(BassVirtualizerController.LOCK) {
                return BassVirtualizerController.instance
                    ?: BassVirtualizerController().also { BassVirtualizerController.instance = it }
            }
        }
    }
}
