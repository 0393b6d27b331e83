package app.session2

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import ad.parser.ChangeCallback
import ads3.AppOpenRequest
import ads3.InMobiRequest
import ads3.InterstitialRequest
import ads3.NativeRequest
import ads3.PangleRewardedAdapter
import app.ads6.AdSessionConfig
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.inmobi.sdk.SdkInitializationListener
import config.AdConfig2
import image.ImageLoadTask
import logging.Logger2

/**
 * Listener by [kind]. 10: one named value of a description (DispatchRunnable.toString), chained by
 * [next]. 13: InMobi init result, told to the slot in [first]. 14..19: Pangle interactions of a
 * banner (14), interstitial (15), native (17), app-open (18) or rewarded (19) slot [second], with
 * the context in [first]. 16: the native icon's bitmap, set on the ImageView [second]. 20: the
 * volume screens' pending work on the main thread, dropped by [cancel].
 */
class AdCallbackListener : SdkInitializationListener, PAGBannerAdInteractionListener,
    PAGInterstitialAdInteractionListener, PAGNativeAdInteractionListener, PAGAppOpenAdInteractionListener,
    PAGRewardedAdInteractionListener, ImageLoadTask.Callback {
    @JvmField
    val kind: Int
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    @JvmField
    var next: AdCallbackListener? = null
    @JvmField
    var config: AdConfig2? = null

    private var handler: Handler? = null

    constructor(kind: Int) {
        this.kind = kind
        first = null
        second = null
    }

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        first = context
        second = null
        handler = Handler(context.mainLooper ?: Looper.getMainLooper())
    }

    fun cancel() {
        handler?.removeCallbacksAndMessages(null)
    }

    /** Kind 20: true from [pause] (a drag of the volume bar began) until [resume] (it ended). */
    var paused = false
        private set

    /** Kind 20: a drag began; work still pending is dropped. */
    fun pause() {
        paused = true
        cancel()
    }

    fun resume() {
        paused = false
    }

    override fun onInitializationComplete(error: Error?) {
        // error is null when the SDK started.
        if (error != null) Logger2.log("InMobi init failed: ${error.message}")
        (first as AdSessionConfig).onResult(error == null)
    }

    override fun onImageLoaded(bitmap: Bitmap) {
        (second as ImageView).setImageBitmap(bitmap)
    }

    private fun tag(): String = when (kind) {
        14 -> (second as InMobiRequest).tag
        15 -> (second as InterstitialRequest).tag
        17 -> (second as NativeRequest).tag
        18 -> (second as AppOpenRequest).tag
        else -> (second as PangleRewardedAdapter).describe()
    }

    override fun onAdShowed() {
        val context = first as Context
        Logger2.getInstance().log(context, tag() + ":onAdShowed")
        if (kind == 19) (second as PangleRewardedAdapter).mediationListener?.onShown(context)
    }

    override fun onAdClicked() {
        Logger2.getInstance().log(first as Context, tag() + ":onAdClicked")
    }

    override fun onAdDismissed() {
        val context = first as Context
        Logger2.getInstance().log(context, tag() + ":onAdDismissed")
        when (kind) {
            14 -> (second as InMobiRequest).callback?.releaseAd(context)
            15 -> (second as InterstitialRequest).typedCallback?.closeAdOverlay()
            17 -> (second as NativeRequest).callback?.releaseAd(context)
            18 -> (second as AppOpenRequest).typedCallback?.closeAdOverlay()
            else -> (second as PangleRewardedAdapter).mediationListener?.onDismissed()
        }
    }
}
