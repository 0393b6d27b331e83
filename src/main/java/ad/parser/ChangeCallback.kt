package ad.parser

import android.content.Context
import app.ads2.AdLoader3
import app.callback.TypedCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger2
import mediation.MediationParams

/**
 * Listener by [kind]. Kind 8: read-only view of the event flow in [owner] (AudioVolumeManager's
 * event bus). Other kinds: the rewarded-ad listener an [AdLoader3] ([owner]) hands its adapters;
 * a failed request is logged and the loader goes on to its next request (none left: it releases).
 */
class ChangeCallback(@JvmField val owner: Any?, @JvmField val kind: Int) : MediationParams, Flow<Any?> {

    val adLoader: Any?
        get() = owner

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        (owner as Flow<Any?>).collect(collector)
    }

    fun onLoadFailed(context: Context?, error: TypedCallback) {
        val message = error.toString()
        if (context != null) Logger2.getInstance().log(context, message) else Logger2.getInstance().log(message)
        val loader = owner as AdLoader3
        loader.loadAd(loader.nextAd())
    }

    /** The rewarded ad is on screen. */
    fun onShown(context: Context) {
        (owner as AdLoader3).currentAd?.onAdOpened(context)
    }

    fun onDismissed() {
        Logger2.getInstance().log("rewarded ad closed")
    }

    /** The user earned the reward. */
    fun notifyReward(context: Context) {
        Logger2.getInstance().log(context, "rewarded ad: reward earned")
    }
}
