package app.audio2

import android.content.Context
import app.billing3.CoreFunctionType
import app.settings.AppSettings

/** The volume booster as a core function: on while the boost percent is above 0. */
object BoosterFunction : CoreFunctionSpec {
    @JvmStatic
    val instance: BoosterFunction
        get() = this

    @JvmField
    val isAvailable: (Context) -> Any = { context -> isEnabled(context) }

    @JvmStatic
    fun isEnabled(context: Context): Boolean = AppSettings.getInstance(context).getTileSize() > 0f

    override fun type(): CoreFunctionType = CoreFunctionType.BOOSTER

    override fun enabledCheck(): (Context) -> Any = isAvailable
}
