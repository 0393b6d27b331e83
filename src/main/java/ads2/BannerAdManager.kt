package ads2

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.billing.BillingManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.lang.ref.WeakReference

/**
 * The main screen's banner (ad container R.id.ad_container): loads an anchored adaptive banner, puts it
 * in the container once loaded, and pauses, resumes and destroys it with the screen. With the ad
 * stand-ins a load never fills, so the container stays as it is.
 */
class BannerAdManager private constructor() {
    /** A banner on screen. */
    class Slot(@JvmField val adView: BaseAdView?)

    @JvmField
    var bannerAd: Slot? = null

    /** The native-format banner slot; this build requests only the plain banner. */
    @JvmField
    var nativeAd: Slot? = null

    /** Told whether a load filled (true) or failed (false). */
    @JvmField
    var listener: ((Boolean) -> Unit)? = null

    /** Banners loaded and not yet shown. */
    @JvmField
    val loadedAds = ArrayList<BaseAdView>()

    /** The container the banner was last put in. */
    @JvmField
    var adLayoutRef: WeakReference<LinearLayout>? = null

    /** The banner on screen. */
    val bannerView: BaseAdView? get() = bannerAd?.adView

    /** ThemeSettingActivity's name for [loadedAds]. */
    val cache: ArrayList<BaseAdView> get() = loadedAds

    private val activities = ArrayList<WeakReference<Activity>>()
    private var loading: AdView? = null

    /** Requests a banner for [container] (none for premium users). */
    fun load(activity: Activity, container: ViewGroup) {
        if (BillingManager.isPremium(BillingManager.getInstance(activity))) return
        if (activities.none { it.get() === activity }) activities.add(WeakReference(activity))
        if (loading != null) return
        val view = AdView(activity.applicationContext)
        val metrics = activity.resources.displayMetrics
        view.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (metrics.widthPixels / metrics.density).toInt()))
        view.adUnitId = com.bumptech.glide.d_2.n("", "")
        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                loading = null
                loadedAds.add(view)
                listener?.invoke(true)
                showBanner(activity, container)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                loading = null
                listener?.invoke(false)
            }
        }
        loading = view
        view.loadAd(AdRequest.Builder().build())
    }

    /** Puts the next loaded banner in [container]. */
    fun showBanner(activity: Activity, container: ViewGroup) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (BillingManager.isPremium(BillingManager.getInstance(activity))) {
            container.visibility = View.GONE
            return
        }
        val view = loadedAds.removeFirstOrNull() ?: return
        bannerAd?.adView?.destroy()
        bannerAd = Slot(view)
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
        container.visibility = View.VISIBLE
        adLayoutRef = (container as? LinearLayout)?.let { WeakReference(it) }
    }

    fun destroy() {
        bannerAd?.adView?.destroy()
        nativeAd?.adView?.destroy()
        bannerAd = null
        nativeAd = null
        loading = null
    }

    // ThemeSettingActivity's names for destroy, removeActivity and clearCallbacks
    fun reset() = destroy()

    fun releaseBanner(activity: Activity) = removeActivity(activity)

    fun releasePending(activity: Activity) = clearCallbacks(activity)

    fun removeActivity(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    /** Drops what still points at [activity]: the loaded banners and, when none is left, the listener. */
    fun clearCallbacks(activity: Activity) {
        for (view in loadedAds) view.adListener = null
        loadedAds.clear()
        if (activities.none { it.get() != null && it.get() !== activity }) listener = null
    }

    companion object {
        private val shared by lazy { BannerAdManager() }

        @JvmStatic
        fun getInstance(): BannerAdManager = shared

        /** ThemeSettingActivity reaches the manager as `requestTracker.h()`. */
        @JvmStatic
        val requestTracker: Companion get() = this

        fun h(): BannerAdManager = shared
    }
}
