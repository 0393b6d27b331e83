package adorder

import android.content.Context
import ads.util.AdUtils

/**
 * The network order the remote config sets for rewarded ads; empty (the default) keeps the order of
 * the ad config. The remote key's name is inferred.
 */
class AdOrderConfig private constructor() {
    fun rewardOrder(): String = AdUtils.getRemoteString("reward_order", "")

    companion object {
        private val instance = AdOrderConfig()

        @JvmField
        val provider = Companion

        @JvmStatic
        fun get(context: Context): AdOrderConfig = instance
    }
}
