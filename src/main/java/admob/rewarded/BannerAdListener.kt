/*
 * Forwards Google Mobile Ads banner lifecycle events from an AdListener to the owning banner
 * object and its callback holder, with behaviour chosen by the variant fixed at construction. Each
 * callback casts owner to GoogleMaxBanner for variant 0 or to AdmobBanner otherwise, so the
 * variant and the owner type must agree or the cast throws when the event arrives. A successful
 * load hands the owner's ad view to the holder for display and then attaches a paid-event
 * listener, while load failures and impressions are reported to the holder. Opening drives the
 * holder's AdLoader2 delegate through prepare, presenter notification, reset and the banner
 * manager's open steps, and most events are also written to Logger2.
 */
package admob.rewarded

import android.app.Activity
import android.content.Context
import app.ads.AdInfo
import app.ads2.AdLoader2
import app.callback.TypedCallback
import app.library.CallbackHolder
import app.update.PaidEventHandler
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.obrobex.admob.AdmobBanner
import mediation.BannerHost
import logging.Logger2

/**
 * Shared banner listener: variant 0 serves a [GoogleMaxBanner] (Ad Manager),
 * any other variant serves an [AdmobBanner].
 */
class BannerAdListener(val owner: BannerHost, val activity: Activity, val context: Context, val variant: Int) : AdListener() {
    /**
     * Click and close only log: the variant 0 branch takes its prefix from the owner's logTag, and
     * the other branch uses a fixed "AdmobBanner" prefix.
     */
    override fun onAdClicked() {
        when (variant) {
            0 -> {
                super.onAdClicked()
                Logger2.getInstance()
                Logger2.log("${(owner as GoogleMaxBanner).logTag}:onAdClicked")
            }

            else -> {
                super.onAdClicked()
                Logger2.getInstance()
                Logger2.log("AdmobBanner:onAdClicked")
            }
        }
    }

    override fun onAdClosed() {
        when (variant) {
            0 -> {
                super.onAdClosed()
                Logger2.getInstance()
                Logger2.log("${(owner as GoogleMaxBanner).logTag}:onAdClosed")
            }

            else -> {
                super.onAdClosed()
                Logger2.getInstance()
                Logger2.log("AdmobBanner:onAdClosed")
            }
        }
    }

    /**
     * super is not called here. For code 3 and message "No fill", the holder receives
     * "AdmobBanner:onAdFailedToLoad, errorCode : 3 -> No fill" wrapped in a TypedCallback with 9,
     * while the logged line drops the comma and the spaces around the colon.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        when (variant) {
            0 -> {
                owner as GoogleMaxBanner
                val callbackHolder = owner.listener
                val appContext = context
                val logTag = owner.logTag
                val code = error.code
                val reason = error.message
                val message = "$logTag:onAdFailedToLoad, errorCode : $code -> $reason"
                // Variant 0 uses owner.listener without a null check, whereas the other branch
                // tests bannerListener and, when it is null, only logs.
                callbackHolder.handleAdFailure(appContext, TypedCallback(message, 9))
                Logger2.getInstance()
                val buffer = "$logTag:onAdFailedToLoad errorCode:$code -> $reason"
                Logger2.log(buffer)
            }

            else -> {
                owner as AdmobBanner
                val callbackHolder: CallbackHolder? = owner.bannerListener
                val appContext = context
                val reason = error.message
                val code = error.code
                if (callbackHolder != null) {
                    val message = "AdmobBanner:onAdFailedToLoad, errorCode : $code -> $reason"
                    callbackHolder.handleAdFailure(appContext, TypedCallback(message, 9))
                }
                Logger2.getInstance()
                val buffer = "AdmobBanner:onAdFailedToLoad errorCode:$code -> $reason"
                Logger2.log(buffer)
            }
        }
    }

    /**
     * An impression releases the ad through the callback holder. In the non-zero variant a null
     * bannerListener skips the release, and that branch writes no log line.
     */
    override fun onAdImpression() {
        when (variant) {
            0 -> {
                super.onAdImpression()
                owner as GoogleMaxBanner
                val callbackHolder = owner.listener
                val appContext = context
                callbackHolder.releaseAd(appContext)
                Logger2.getInstance()
                Logger2.log("${owner.logTag}:onAdImpression")
            }

            else -> {
                super.onAdImpression()
                owner as AdmobBanner
                val callbackHolder: CallbackHolder? = owner.bannerListener
                val appContext = context
                if (callbackHolder != null) {
                    callbackHolder.releaseAd(appContext)
                }
            }
        }
    }

    /**
     * showBannerAd receives owner.adView as it is. The view is then read again through a safe
     * call, so a null view still reaches showBannerAd but gets no paid-event listener.
     */
    override fun onAdLoaded() {
        when (variant) {
            0 -> {
                super.onAdLoaded()
                owner as GoogleMaxBanner
                val callbackHolder = owner.listener
                val adView = owner.adView
                val adInfo = AdInfo("AM", "B", owner.adId)
                callbackHolder.showBannerAd(activity, adView, adInfo)
                owner.adView?.setOnPaidEventListener(PaidEventHandler(2, context, owner))
                Logger2.getInstance()
                Logger2.log("${owner.logTag}:onAdLoaded")
            }

            else -> {
                super.onAdLoaded()
                owner as AdmobBanner
                val callbackHolder: CallbackHolder? = owner.bannerListener
                if (callbackHolder != null) {
                    val adView = owner.adView
                    val adInfo = AdInfo("A", "B", owner.adId)
                    callbackHolder.showBannerAd(activity, adView, adInfo)
                    val adView2 = owner.adView
                    if (adView2 != null) {
                        // In this branch the paid-event listener is attached only when
                        // bannerListener exists, unlike variant 0, where it depends only on the
                        // view being non-null.
                        adView2.setOnPaidEventListener(TypedCallback(this, 25))
                    }
                }
                Logger2.getInstance()
                Logger2.log("AdmobBanner:onAdLoaded")
            }
        }
    }

    /**
     * The holder's delegate is cast to AdLoader2, so a delegate of any other type throws here.
     * prepare runs before the presenter is notified, and reset runs before the banner manager is
     * marked opened and finishes the open. Those last three steps happen only when bannerHolder is
     * set.
     */
    override fun onAdOpened() {
        when (variant) {
            0 -> {
                super.onAdOpened()
                Logger2.getInstance()
                owner as GoogleMaxBanner
                Logger2.log("${owner.logTag}:onAdOpened")
                val callbackHolder = owner.listener
                val callback = callbackHolder.delegate as AdLoader2
                val appContext = context
                callback.prepare(appContext)
                val presenter = callback.presenter
                if (presenter != null) {
                    presenter.onAdOpened(appContext)
                }
                if (callback.bannerHolder != null) {
                    callback.reset()
                    val bannerManager = callback.bannerHolder.bannerManager
                    bannerManager.markOpened()
                    bannerManager.finishOpen()
                }
            }

            else -> {
                super.onAdOpened()
                Logger2.getInstance()
                val appContext = context
                // The log line is written before owner is cast, so it still appears if the cast
                // fails. When bannerListener is null, nothing else happens.
                Logger2.log("AdmobBanner:onAdOpened")
                owner as AdmobBanner
                val callbackHolder: CallbackHolder? = owner.bannerListener
                if (callbackHolder != null) {
                    val callback = callbackHolder.delegate as AdLoader2
                    callback.prepare(appContext)
                    val presenter = callback.presenter
                    if (presenter != null) {
                        presenter.onAdOpened(appContext)
                    }
                    if (callback.bannerHolder != null) {
                        callback.reset()
                        val bannerManager = callback.bannerHolder.bannerManager
                        bannerManager.markOpened()
                        bannerManager.finishOpen()
                    }
                }
            }
        }
    }
}
