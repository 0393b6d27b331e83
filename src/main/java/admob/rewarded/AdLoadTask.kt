/*
 * Runs one Google Mobile Ads load request on whatever thread executes it, and adType picks the SDK
 * call: an AdManagerAdView banner for 0, AdManagerInterstitialAd for 1, an AdLoader native request
 * for 2, AppOpenAd for 3 and RewardedAd for any other value. Each branch casts adTarget to its
 * matching slot class and copies the unit id from that slot's adConfig into the slot. It then sets
 * consent through AdmobUtils from the mute and ad-free checks and passes the slot to an SDK
 * callback object. If initialized is false, or a setup step throws, a TypedCallback error with
 * code 9 goes to a listener instead.
 */
package admob.rewarded

import app.library.CallbackHolder
import mediation.MediationParams
import manager.AdManager
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.AppHelper
import app.callback.TypedCallback
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardedAd
import com.obrobex.admob.AdmobUtils
import config.AdConfig2 as AdConfig
import logging.Logger2
import mediation.AdPresenter
import ad.parser.ChangeCallback
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

/**
 * Holds the inputs for one load, so a new task is built for each request. adTarget's runtime class
 * must match adType, because each branch casts it with as. A mismatch throws ClassCastException
 * outside the try blocks. For 1 and 3 the activity must be a SplashActivity, and for values
 * outside 0 to 3 it must be a FragmentActivity.
 */
class AdLoadTask(
    val initialized: Boolean,
    // 广告类型
    // 0: banner
    // 1: interstitial
    // 2: native
    // 3: app_open
    // 其他: rewarded
    val adTarget: AdPresenter, // 广告控制类
    val activity: Activity, // 上下文
    val listener: MediationParams?, // 加载结果监听器
    val adType: Int // 广告类型
) : Runnable {
    /**
     * Dispatches on adType only. The initialized flag is checked inside each branch so that the
     * error message can carry that slot's tag.
     */
    override fun run() {
        when (adType) {
            0 -> {
                val bannerSlot = adTarget as GoogleMaxBanner
                val activity: Activity = activity
                // When the SDK is not ready, no view is created and the constructor's listener
                // gets the error, not the slot's own listener. If that listener is null, the safe
                // call makes the report a no-op.
                if (initialized) {
                    val adConfig: AdConfig = bannerSlot.adConfig
                    // The view is built on the application context, and the activity itself only
                    // goes to getAdSize and BannerAdListener.
                    val context = activity.applicationContext
                    try {
                        // Each run builds a fresh view that replaces any previous bannerView,
                        // sized by the slot for the given activity.
                        bannerSlot.bannerView =
                            AdManagerAdView(context).apply { setAdSizes(bannerSlot.getAdSize(activity)) }
                        // The unit id is stored on the slot as well as set on the view.
                        val unitId = adConfig.adUnitId as String?
                        bannerSlot.adUnitId = unitId
                        bannerSlot.bannerView?.setAdUnitId(unitId)
                        val builder = AdManagerAdRequest.Builder()
                        // Consent is set to false only when the device is neither muted nor
                        // ad-free. Otherwise this branch leaves consent as it was, while branches
                        // 1 and 3 and the rewarded branch pass the flag either way.
                        if (!AppHelper.isMuted(context) && !AdManager.isAdFree(
                                context
                            )
                        ) {
                            AdmobUtils.setConsent(false)
                        }
                        // The request carries no extra targeting. The listener is attached right
                        // after loadAd is called, on the same thread.
                        bannerSlot.bannerView?.loadAd(builder.build())
                        bannerSlot.bannerView?.setAdListener(
                            BannerAdListener(bannerSlot, activity, context, 0)
                        )
                    } catch (e: Throwable) {
                        // Any throwable during setup goes to the slot's own listener with the tag
                        // prefix and is then logged.
                        bannerSlot.listener.handleAdFailure(
                            context,
                            TypedCallback(
                                bannerSlot.tag + ":load exception, please check log",
                                9
                            )
                        )
                        Logger2.getInstance().logException(e)
                    }
                } else {

                    (listener as CallbackHolder?)?.handleAdFailure(
                        activity,
                        TypedCallback(
                            bannerSlot.tag + ":Admob has not been inited or is initing",
                            9
                        )
                    )
                }
            }

            1 -> {
                // The slot is typed as PangleNativeCardAd, yet this branch requests a full-screen
                // AdManagerInterstitialAd for it.
                val nativeSlot = adTarget as PangleNativeCardAd
                // The SplashActivity cast runs before the initialized check, so it applies on both
                // paths.
                val activity: Activity = activity as SplashActivity
                if (initialized) {
                    val context = activity.applicationContext
                    val adConfig: AdConfig = nativeSlot.adConfig
                    try {
                        val unitId = adConfig.adUnitId
                        nativeSlot.adUnitId = unitId
                        val adRequestBuilder: AdManagerAdRequest.Builder =
                            AdManagerAdRequest.Builder()
                        // Records the same decision on the slot that it passes to setConsent. For
                        // example, a muted device gives adsDisabled true and setConsent(true).
                        if (AppHelper.isMuted(context) || AdManager.isAdFree(context)) {
                            nativeSlot.adsDisabled = true
                            AdmobUtils.setConsent(true)
                        } else {
                            nativeSlot.adsDisabled = false
                            AdmobUtils.setConsent(false)
                        }
                        // InterstitialLoadCallback receives the slot and context and handles the
                        // asynchronous result. The task does nothing more after this call returns.
                        AdManagerInterstitialAd.load(
                            context.getApplicationContext(),
                            unitId,
                            adRequestBuilder.build(),
                            InterstitialLoadCallback(nativeSlot, context)
                        )
                    } catch (e: Throwable) {
                        // Failures in this branch go through showAd on the slot's listener rather
                        // than a failure method.
                        nativeSlot.listener.showAd(
                            context,
                            TypedCallback(
                                nativeSlot.tag + ":load exception, please check log",
                                9
                            )
                        )
                        Logger2.getInstance().logException(e)
                    }
                } else {
                    // Here the constructor listener is cast to TypedCallback with no null check,
                    // so it must be non-null whenever initialized is false.
                    val error =
                        TypedCallback(nativeSlot.tag + ":Admob has not been inited or is initing", 9)
                    (listener as TypedCallback).showAd(activity, error)
                }
            }

            2 -> {
                // The slot is typed as AppOpenAdSlot, yet this branch builds a native ad request
                // through AdLoader.
                val cardSlot = adTarget as AppOpenAdSlot
                val activity: Activity = activity
                if (initialized) {
                    val cardConfig: AdConfig = cardSlot.adConfig
                    val context = activity.applicationContext
                    try {
                        val unitId: String? = cardConfig.adUnitId
                        // Same one-way consent rule as the banner branch: it is set to false only
                        // when the device is neither muted nor ad-free.
                        if (!AppHelper.isMuted(context) && !AdManager.isAdFree(context)) {
                            AdmobUtils.setConsent(false)
                        }
                        cardSlot.adUnitId = unitId
                        // The native listener, ad listener and options must all be set on this
                        // builder before build() is called below.
                        val adLoaderBuilder =
                            AdLoader.Builder(context, unitId)
                        // NativeLoadListener receives the loaded native ad along with both the
                        // application context and the activity.
                        adLoaderBuilder.forNativeAd(
                            NativeLoadListener(cardSlot, activity.getApplicationContext(), activity)
                        )
                        // NativeAdEventListener is given the same slot, so load failures and ad
                        // events report against it.
                        adLoaderBuilder.withAdListener(
                            NativeAdEventListener(context, cardSlot)
                        )
                        // Asks for a single image delivered as drawables rather than URLs, with
                        // the AdChoices placement taken from the slot.
                        val optionsBuilder = NativeAdOptions.Builder()
                        optionsBuilder.setRequestMultipleImages(false)
                        optionsBuilder.setReturnUrlsForImageAssets(false)
                        optionsBuilder.setAdChoicesPlacement(cardSlot.adChoices)
                        optionsBuilder.setMediaAspectRatio(2)
                        // Default video options are passed explicitly.
                        optionsBuilder.setVideoOptions(VideoOptions.Builder().build())
                        adLoaderBuilder.withNativeAdOptions(optionsBuilder.build())
                        val adRequestBuilder =
                            AdRequest.Builder()
                        // This native load uses a plain AdRequest, not an AdManagerAdRequest.
                        adLoaderBuilder.build()
                            .loadAd(adRequestBuilder.build())
                    } catch (e: Throwable) {
                        cardSlot.listener.handleAdFailure(
                            context,
                            TypedCallback(
                                cardSlot.tag + ":load exception, please check log",
                                9
                            )
                        )
                        Logger2.getInstance().logException(e)
                    }
                } else {

                    (listener as CallbackHolder?)?.handleAdFailure(
                        activity,
                        TypedCallback(
                            cardSlot.tag + ":Admob has not been inited or is initing",
                            9
                        )
                    )
                }
            }

            3 -> {
                val openSlot = adTarget as AppOpenHolder
                val splash: Activity = activity as SplashActivity
                if (initialized) {
                    val openConfig: AdConfig = openSlot.adConfig
                    val ctx = splash.applicationContext
                    // When the slot's resetNeeded flag is set, markChildDirected runs before the
                    // request. It sits outside the try block, so an exception there is not
                    // reported to the listener.
                    if (openSlot.resetNeeded) AdmobUtils.markChildDirected()
                    try {
                        openSlot.adUnitId = openConfig.adUnitId
                        val rqBuilder = AdRequest.Builder()
                        // The callback is stored on the slot before loading, and the !! below
                        // relies on this assignment having just happened.
                        openSlot.loadCallback = AppOpenLoadCallback(openSlot, ctx)
                        // The flag covers both a muted device and ad-free status. For example, an
                        // ad-free user with sound on still gives true, so adsDisabled becomes true
                        // and setConsent receives true.
                        val muted = AppHelper.isMuted(ctx) || AdManager.isAdFree(ctx)
                        openSlot.adsDisabled = muted
                        AdmobUtils.setConsent(muted)
                        AppOpenAd.load(
                            ctx, openSlot.adUnitId, rqBuilder.build(),
                            openSlot.loadCallback!!
                        )
                    } catch (e: Throwable) {
                        // As in branch 1, errors are delivered through showAd on the slot's
                        // listener.
                        openSlot.listener.showAd(
                            ctx,
                            TypedCallback(
                                openSlot.tag + ":load exception, please check log",
                                9
                            )
                        )
                        Logger2.getInstance().logException(e)
                    }
                } else {
                    val error = TypedCallback(
                        openSlot.tag + ":Admob has not been inited or is initing",
                        9
                    )
                    (listener as TypedCallback).showAd(splash, error)
                }
            }

            else -> {
                // Any adType other than 0 to 3, including a negative value, lands here and loads a
                // RewardedAd.
                val rewardSlot = adTarget as RewardedVideoAd2
                // The activity must be a FragmentActivity, but after the cast it is used only as a
                // plain Context.
                val root: Context = activity as FragmentActivity
                if (initialized) {
                    val rewardConfig: AdConfig = rewardSlot.adConfig
                    val appCtx = root.applicationContext
                    try {
                        // The unit id is cast to a non-null String. A null id therefore throws
                        // inside the try block and is reported as a load exception.
                        rewardSlot.adUnitId = rewardConfig.adUnitId as String
                        // The full-screen callback is built before the load, with a final argument
                        // of 1. It is handed to RewardedLoadCallback along with the slot.
                        val rewardCallback = FullScreenCallback(appCtx, rewardSlot, root, 1)
                        val adRequestBuilder: AdManagerAdRequest.Builder =
                            AdManagerAdRequest.Builder()
                        var adsDisabled: Boolean
                        // Same rule as branch 1: true when muted or ad-free. The value is stored
                        // on the slot and passed to setConsent.
                        if (AppHelper.isMuted(appCtx) || AdManager.isAdFree(appCtx)) {
                            adsDisabled = true
                        } else {
                            adsDisabled = false
                        }
                        rewardSlot.isAdsDisabled = adsDisabled
                        AdmobUtils.setConsent(adsDisabled)
                        RewardedAd.load(
                            appCtx.applicationContext,
                            rewardSlot.adUnitId,
                            adRequestBuilder.build(),
                            RewardedLoadCallback(rewardSlot, rewardCallback, appCtx)
                        )
                    } catch (e: Throwable) {
                        // Errors here go to onLoadFailed on the slot's listener, and the tag is
                        // converted with toString before the suffix is appended.
                        rewardSlot.listener.onLoadFailed(
                            appCtx,
                            TypedCallback(
                                rewardSlot.tag
                                    .toString() + ":load exception, please check log",
                                9
                            )
                        )
                        Logger2.getInstance().logException(e)
                    }
                } else {
                    (listener as ChangeCallback?)?.onLoadFailed(
                        root,
                        TypedCallback(
                            rewardSlot.tag
                                .toString() + ":Admob has not been inited or is initing",
                            9
                        )
                    )
                }
            }
        }
    }
}
