package ad.parser

import android.content.Context
import ads2.InterstitialAdController
import app.ads2.AdLoader3
import app.ads.timing.AdCacheEntry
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

    /** The rewarded chain's listener (handler2.ActionDispatcher 18): [owner] is the controller. */
    constructor(manager: InterstitialAdController) : this(manager, 0)

    /** The loader running the requests when [owner] is the controller (set by AdLoader3.load). */
    private var boundLoader: AdLoader3? = null

    fun bind(loader: AdLoader3) {
        boundLoader = loader
        // the controller's own listener: the waterfall's end is reported back to it
        if (owner is InterstitialAdController && loader.adHolder == null) loader.adHolder = AdCacheEntry(owner)
    }

    /** The loader that runs the requests: [owner], or the one bound to this listener. */
    private val loader: AdLoader3
        get() = owner as? AdLoader3 ?: boundLoader!!

    val adLoader: Any?
        get() = owner

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        (owner as Flow<Any?>).collect(collector)
    }

    fun onLoadFailed(context: Context?, error: TypedCallback) {
        val message = error.toString()
        if (context != null) Logger2.getInstance().log(context, message) else Logger2.getInstance().log(message)
        loader.loadAd(loader.nextAd())
    }

    /** The rewarded ad is on screen. */
    fun onShown(context: Context) {
        loader.currentAd?.onAdOpened(context)
    }

    fun onDismissed() {
        Logger2.getInstance().log("rewarded ad closed")
    }

    /** The user earned the reward. */
    fun notifyReward(context: Context) {
        Logger2.getInstance().log(context, "rewarded ad: reward earned")
    }
}
