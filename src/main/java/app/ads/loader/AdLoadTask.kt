/*
 * Runs one of several unrelated jobs as a Runnable, picked by an integer task type: building ad
 * signals, recording a connectivity change, starting banner, interstitial, native, app-open or
 * rewarded loads through the Google Mobile Ads SDK, clearing an activity's pending hide task,
 * passing a flag to a view object, or updating a stored flag. The caller packs the subject into
 * target and a boolean into enabled, and each branch casts target to the type it expects and reads
 * enabled in its own way. In the five ad branches enabled gates the load: when false, the holder's
 * listener gets an "not been inited or is initing" failure. When true, any throwable during setup
 * goes to the unit's callback as a load exception.
 */
package app.ads.loader

import admob.rewarded.BannerAdListener
import admob.GainAnimatorUpdateListener
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.AppHelper
import billing.BillingConnection
import app.callback.TypedCallback
import com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener
import com.bumptech.glide.manager.s_2
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.internal.zzk
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nonagon.signalgeneration.zzo
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.internal.ads.zzavi
import com.google.android.gms.internal.ads.zzayz
import com.google.android.gms.measurement.internal.zzhj
import com.google.android.gms.measurement.internal.zziv
import com.obrobex.admob.AdRequestHolder
import com.obrobex.admob.AdmobBanner
import com.obrobex.admob.AdmobNativeBanner
import com.obrobex.admob.AdmobRewardedVideo
import com.obrobex.admob.AdmobUtils
import com.obrobex.admob.EffectType
import com.obrobex.admob.GainAnimatorListener
import com.obrobex.admob.InterstitialAdSlot
import com.obrobex.admob.NativeAdListener
import com.obrobex.admob.RewardedAdSlot
import com.obrobex.admob.RewardedVideoLoadCallback
import kotlin.jvm.internal.i_2
import app.library.CallbackHolder
import manager.AdManager
import ad.parser.ChangeCallback
import com.bumptech.glide.util.Util
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

/**
 * The task keeps only its three constructor values, so running one instance twice repeats the same
 * work; a target whose type does not match taskType makes the cast in run throw
 * ClassCastException.
 */
class AdLoadTask(val target: Any?, val enabled: Boolean, val taskType: Int) : Runnable {
    override fun run() {
        // The companion constants cover 0 through 8, and every other value, such as 9, falls to
        // the else branch.
        when (taskType) {
            TYPE_AD_SIGNALS -> {
                val signals = target as zzk
                val startTime = System.currentTimeMillis()
                // Only NullPointerException is caught here: its elapsed time since startTime, for
                // example 15 ms, is passed with 2027 and the exception to signals.h.zzc, while any
                // other exception leaves run.
                try {
                    val context = signals.j
                    val versionInfo = signals.l
                    val flag = signals.m
                    val builder = zzavi.zze()
                    builder.zzb(enabled)
                    builder.zza(versionInfo.a)
                    val request = builder.zzbm() as zzavi
                    // Falls back to the given context when it has no application context.
                    val applicationContext = context.applicationContext
                    zzayz.zza(applicationContext ?: context, request, flag).zzm()
                } catch (e: NullPointerException) {
                    val elapsed = System.currentTimeMillis() - startTime
                    signals.h.zzc(2027, elapsed, e)
                }
            }
            TYPE_CONNECTIVITY_CHANGE -> {
                val callback = target as s_2
                // Glide's assertion throws unless called on the main thread, so this task must be
                // posted there.
                Util.assertMainThread()
                val connection = callback.b as BillingConnection
                // The new state is stored before the listener runs, and only a real transition
                // notifies: false then enabled true gives onConnectivityChanged(true), while true
                // then true gives no call.
                val wasConnected = connection.isConnected
                connection.isConnected = enabled
                if (wasConnected != enabled) {
                    (connection.listener as ConnectivityListener).onConnectivityChanged(enabled)
                }
            }
            TYPE_ADMOB_BANNER -> {
                val ad = target as AdRequestHolder
                if (enabled) {
                    val unit = ad.adImpl as AdmobBanner
                    val config = unit.config
                    val activity = ad.activity
                    val context = activity.applicationContext
                    try {
                        // Consent is forced to false only when the app is neither muted nor
                        // initialised per AdManager; otherwise setConsent is not called here and
                        // whatever was set earlier stays in force.
                        if (!AppHelper.isMuted(context) && !AdManager.isInitialized(context)) {
                            AdmobUtils.setConsent(false)
                        }

                        //load ad
                        val adView = AdView(context.applicationContext)
                        // The view is kept on the unit so its other methods can reach the loaded
                        // banner.
                        unit.adView = adView
                        unit.adUnitId = config.unitId as String
                        adView.adUnitId = unit.adUnitId
                        adView.setAdSize(unit.getAdSize(activity))
                        val adRequest = AdRequest.Builder().build()
                        unit.adView.loadAd(adRequest)
                        adView.adListener = BannerAdListener(unit, activity, context, 1)
                    } catch (throwable: Throwable) {
                        val callback = unit.callback
                        callback?.handleAdFailure(context, TypedCallback("AdmobBanner:load exception, please check log", 9))
                        i_2.v(throwable)
                    }
                } else {
                    // The listener is cast to CallbackHolder, so for this task type it must be of
                    // that type or null.
                    val callback = ad.listener as CallbackHolder?
                    callback?.handleAdFailure(ad.activity, TypedCallback("AdmobBanner:Admob has not been inited or is initing", 9))
                }
            }
            TYPE_ADMOB_INTERSTITIAL -> {
                val ad =
                    target as AdRequestHolder
                if (enabled) {
                    val unit = ad.adImpl as EffectType
                    val config = unit.config
                    // This cast sits outside the try, so a non-SplashActivity escapes run instead
                    // of reaching the failure callback.
                    val activity =
                        ad.activity as SplashActivity
                    val context = activity.applicationContext
                    try {
                        unit.adUnitId = config.unitId as String
                        val adUnitId = unit.adUnitId
                        val build = AdRequest.Builder().build()
                        // Unlike the banner branch, consent is set on every load: not muted and
                        // not initialised gives false, muted or initialised gives true, e.g. muted
                        // true and initialised false gives true; the result is kept on the unit
                        // and passed to setConsent.
                        if (!AppHelper.isMuted(context) && !AdManager.isInitialized(
                                context
                            )
                        ) {
                            unit.consent = false
                        } else {
                            unit.consent = true
                        }
                        AdmobUtils.setConsent(unit.consent)
                        // The outcome arrives later through InterstitialAdSlot, not in this
                        // method.
                        InterstitialAd.load(
                            context.applicationContext,
                            adUnitId,
                            build,
                            InterstitialAdSlot(unit, context)
                        )
                    } catch (throwable: Throwable) {
                        val callback = unit.callback
                        callback?.showAd(context, TypedCallback("AdmobInterstitial:load exception, please check log", 9))
                        i_2.v(throwable)
                    }
                } else {
                    val callback = ad.listener as TypedCallback?
                    callback?.showAd(ad.activity as SplashActivity, TypedCallback("AdmobInterstitial:Admob has not been inited or is initing", 9))
                }
            }
            TYPE_ADMOB_NATIVE_CARD -> {
                val ad =
                    target as AdRequestHolder
                if (enabled) {
                    val unit = ad.adImpl as AdmobNativeBanner
                    val config = unit.params
                    val context = ad.activity
                    val mContext = context.applicationContext
                    try {
                        // The !! is inside the try, so null params reaches the catch as a
                        // NullPointerException and is reported as a load exception.
                        val mAdUnitId = config!!.unitId as String
                        if (!AppHelper.isMuted(mContext) && !AdManager.isInitialized(mContext)) {
                            AdmobUtils.setConsent(false)
                        }
                        unit.adUnitId = mAdUnitId
                        val adLoader = AdLoader.Builder(mContext.applicationContext, mAdUnitId)
                        // The native-ad listener gets both the application context and the
                        // activity, while general ad events go to GainAnimatorUpdateListener.
                        adLoader.forNativeAd(NativeAdListener(unit, context.applicationContext, context))
                        adLoader.withAdListener(GainAnimatorUpdateListener(unit, mContext))
                        val nativeAdOptions = NativeAdOptions.Builder()
                        nativeAdOptions.setRequestMultipleImages(false)
                        // With URL return turned off, the SDK downloads image assets itself, and
                        // only one image per asset is requested.
                        nativeAdOptions.setReturnUrlsForImageAssets(false)
                        nativeAdOptions.setAdChoicesPlacement(unit.adChoicesPosition)
                        nativeAdOptions.setMediaAspectRatio(2)
                        // Default video options are attached unchanged.
                        val videoOptions = VideoOptions.Builder()
                        nativeAdOptions.setVideoOptions(videoOptions.build())
                        adLoader.withNativeAdOptions(nativeAdOptions.build())
                        val adRequest = AdRequest.Builder().build()
                        adLoader.build().loadAd(adRequest)
                    } catch (throwable: Throwable) {
                        val callback2 = unit.listener
                        callback2?.handleAdFailure(mContext, TypedCallback("AdmobNativeBanner:load exception, please check log", 9))
                        i_2.v(throwable)
                    }
                } else {
                    val unit = ad.listener as CallbackHolder?
                    unit?.handleAdFailure(ad.activity, TypedCallback("AdmobNativeBanner:Admob has not been inited or is initing", 9))
                }
            }
            TYPE_ADMOB_OPEN_APP -> {
                val ad =
                    target as AdRequestHolder
                if (enabled) {
                    val slot = ad.adImpl as RewardedAdSlot
                    val config = slot.config
                    val activity =
                        ad.activity as SplashActivity
                    val context = activity.applicationContext
                    // Extras are optional; when absent, adForChild, commonConfig and skipInit keep
                    // whatever values the slot already held.
                    val localExtra = config.extras as Bundle?
                    if (localExtra != null) {
                        // Missing boolean keys read as false.
                        slot.adForChild = localExtra.getBoolean("ad_for_child")
                        slot.commonConfig = config.extras.getString("common_config", "")
                        slot.skipInit = config.extras.getBoolean("skip_init")
                    }
                    // Child-directed marking happens before the try and before the request is
                    // built, so it takes effect even when the load later fails.
                    if (slot.adForChild) {
                        AdmobUtils.markChildDirected()
                    }
                    try {
                        slot.adUnitId = config.unitId as String
                        val build = AdRequest.Builder().build()
                        // The load callback is stored on the slot before being handed to
                        // AppOpenAd.load, so the slot holds the listener it used.
                        slot.listener = GainAnimatorListener(slot, context)
                        if (!AppHelper.isMuted(context) && !AdManager.isInitialized(
                                context
                            )
                        ) {
                            slot.consent = false
                        } else {
                            slot.consent = true
                        }
                        AdmobUtils.setConsent(slot.consent)
                        // Loads with the application context, unlike the rewarded branch.
                        AppOpenAd.load(context, slot.adUnitId, build, slot.listener)
                    } catch (throwable: Throwable) {
                        val callback2 = slot.callback
                        callback2?.showAd(context, TypedCallback("AdmobOpenAd:load exception, please check log", 9))
                        i_2.v(throwable)
                    }
                } else {
                    val callback = ad.listener as TypedCallback?
                    callback?.showAd(ad.activity as SplashActivity, TypedCallback("AdmobOpenAd:Admob has not been inited or is initing", 9))
                }
            }
            TYPE_ADMOB_REWARDED_VIDEO -> {
                val ad =
                    target as AdRequestHolder
                if (enabled) {
                    val unit = ad.adImpl as AdmobRewardedVideo
                    val config = unit.serverParams
                    // The cast is outside the try; the rewarded load receives the FragmentActivity
                    // itself, while failures are reported against its application context.
                    val context2 = ad.activity as FragmentActivity
                    val context = context2.applicationContext
                    try {
                        unit.adUnitId = config!!.unitId as String
                        val build = AdRequest.Builder().build()
                        if (!AppHelper.isMuted(context) && !AdManager.isInitialized(
                                context
                            )
                        ) {
                            unit.consent = false
                        } else {
                            unit.consent = true
                        }
                        AdmobUtils.setConsent(unit.consent)
                        RewardedAd.load(
                            context2,
                            unit.adUnitId,
                            build,
                            RewardedVideoLoadCallback(context, context2, unit)
                        )
                    } catch (throwable: Throwable) {
                        val callback2 = unit.listener
                        // Rewarded failures go to onLoadFailed rather than the handleAdFailure or
                        // showAd calls used by the other ad kinds.
                        callback2?.onLoadFailed(context, TypedCallback("AdmobVideo:load exception, please check log", 9))
                        i_2.v(throwable)
                    }
                } else {
                    // The listener is cast to ChangeCallback, so for this task type it must be of
                    // that type or null.
                    val callback = ad.listener as ChangeCallback?
                    callback?.onLoadFailed(ad.activity as FragmentActivity, TypedCallback("AdmobVideo:Admob has not been inited or is initing", 9))
                }
            }
            TYPE_DELETE_PENDING_AD -> {
                val activity = target as NotificationStyleActivity

                // The stored task is cleared in both cases; only enabled false also updates the
                // title layout with true.
                activity.hideTask = null

                if (!enabled) {
                    activity.updateTitleLayout(true)
                }
            }
            TYPE_VIEW_VISIBILITY -> {
                (target as zzo).d(enabled, false)
            }
            else -> {
                val transactionToDie = target as zziv
                // bool2 captures b.e() before A is changed, so the later check can tell whether
                // the assignment altered it.
                val bool2 = (transactionToDie.b as zzhj).e()
                val bool = transactionToDie.b.A
                // A null previous A counts as false.
                val bo = bool != null && bool
                transactionToDie.b.A = enabled
                // An unchanged value logs the "already set" message but still continues; e.g. A
                // null and enabled false gives bo false, equal to enabled.
                if (bo == enabled) {
                    val log = transactionToDie.b.i
                    zzhj.d(log)
                    log.o.c("Default data collection state already set to", enabled)
                }
                // If e() changed and now equals the new A, Z() runs and the mismatch log is
                // skipped; e.g. bool2 false, enabled true, e() now true returns early.
                if (transactionToDie.b.e() != bool2) {
                    val current = transactionToDie.b.e()
                    val scion = transactionToDie.b as zzhj
                    if (current == (scion.A != null && scion.A)) {
                        transactionToDie.Z()
                        return
                    }
                }
                // Every other outcome logs enabled against the earlier e() value before Z(), so
                // Z() runs on every path through this branch.
                val log = transactionToDie.b.i
                zzhj.d(log)
                log.l.a(enabled, "Default data collection is different than actual status", bool2)
                transactionToDie.Z()
            }
        }
    }

    companion object {
        /**
         * These private values are matched only in run, so callers must pass the same raw
         * integers.
         */
        private const val TYPE_AD_SIGNALS = 0
        private const val TYPE_CONNECTIVITY_CHANGE = 1
        private const val TYPE_ADMOB_BANNER = 2
        private const val TYPE_ADMOB_INTERSTITIAL = 3
        private const val TYPE_ADMOB_NATIVE_CARD = 4
        private const val TYPE_ADMOB_OPEN_APP = 5
        private const val TYPE_ADMOB_REWARDED_VIDEO = 6
        private const val TYPE_DELETE_PENDING_AD = 7
        private const val TYPE_VIEW_VISIBILITY = 8
    }
}
