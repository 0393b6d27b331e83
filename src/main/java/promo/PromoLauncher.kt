package promo

import android.content.Context
import app.media.util.AppUtils

/** Opens the subscription promo (IAP screen) with the screen it comes [from]. */
object PromoLauncher {
    @JvmStatic
    fun start(context: Context, from: String) {
        AppUtils.startIapActivity(context, from)
    }
}
