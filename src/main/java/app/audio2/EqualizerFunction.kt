package app.audio2

import android.content.Context
import app.billing3.CoreFunctionType
import app.equalizer.EqDataManager

/** The equalizer as a core function: on while the EQ switch is on. */
object EqualizerFunction : CoreFunctionSpec {
    @JvmStatic
    val instance: EqualizerFunction
        get() = this

    @JvmField
    val isAvailable: (Context) -> Any = { context -> isEnabled(context) }

    @JvmStatic
    fun isEnabled(context: Context): Boolean = EqDataManager.isEnabled(context)

    override fun type(): CoreFunctionType = CoreFunctionType.EQUALIZER

    override fun enabledCheck(): (Context) -> Any = isAvailable
}
