/*
 * Turns a loaded native ad into a card view and hands it to the request's callback. Errors go to a
 * UiTask with code 3. On success the ad's title, description, button text, icon and logo are bound
 * into the request's layout. The layout is registered with the SDK for clicks and placed inside a
 * card layout. The result reaches the callback through showBannerAd with PG/NB info, or as a
 * failure if building the view threw or produced nothing.
 */
package ads3

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener

import app.ads.AdInfo
import app.callback.TypedCallback
import app.session2.AdCallbackListener
import app.ui.UiTask
import logging.Logger2
import image.ImageLoadTask

import lanrilor.sound.loud.speaker.booster.R

import java.util.ArrayList

class NativeLoadListener(
    private val adSlot: NativeRequest,
    private val context: Context,
    private val activity: Activity
) : PAGNativeAdLoadListener {

    override fun onError(errorCode: Int, errorMessage: String) {
        val task = UiTask(adSlot, context, errorCode, errorMessage, 3)
        activity.runOnUiThread(task)
    }

    /**
     * Building the view needs a callback, so when there is none the ad is stored and nothing else
     * happens.
     */
    override fun onAdLoaded(ad: PAGNativeAd) {
        adSlot.ad = ad
        Logger2.getInstance().log("${adSlot.tag}:onAdLoaded")
        val callback = adSlot.callback
        if (callback != null) {
            val appContext = activity.applicationContext
            var adView: View? = null
            try {
                // When the SDK returns no ad data, adView stays null and the "getAdView return
                // null" failure is reported below.
                val nativeAdData = adSlot.ad?.nativeAdData
                if (nativeAdData != null) {
                    val inflater = LayoutInflater.from(appContext)
                    // With no parent, the root's layout params are ignored; the view is attached
                    // to the card container later.
                    val nativeLayout = inflater.inflate(adSlot.layoutId, null) as ViewGroup

                    val titleView = nativeLayout.findViewById<TextView>(R.id.tv_listitem_ad_title)
                    val descriptionView = nativeLayout.findViewById<TextView>(R.id.tv_listitem_ad_desc)
                    val actionButton = nativeLayout.findViewById<Button>(R.id.btn_listitem_creative)
                    val iconView = nativeLayout.findViewById<ImageView>(R.id.iv_listitem_icon)
                    val logoContainer = nativeLayout.findViewById<LinearLayout>(R.id.ad_logo_layout)

                    val iconInfo = nativeAdData.icon
                    // The icon image is fetched by ImageLoadTask on a new thread, so onAdLoaded
                    // returns before the icon arrives; the listener carries iconView so the result
                    // can be applied to it.
                    val loaderTask = ImageLoadTask(
                        iconInfo.imageUrl,
                        activity,
                        AdCallbackListener(16, adSlot, iconView),
                        2,
                        false
                    )
                    Thread(loaderTask).start()

                    val logoView = nativeAdData.adLogoView
                    // The logo container changes only when the SDK supplies a logo view; otherwise
                    // it keeps the visibility set in the layout.
                    if (logoView != null) {
                        logoContainer.visibility = View.VISIBLE
                        logoContainer.removeAllViews()
                        logoContainer.addView(logoView)
                    }

                    titleView.text = nativeAdData.title
                    descriptionView.text = nativeAdData.description
                    actionButton.text = nativeAdData.buttonText

                    // Title, description, button and icon all count as clicks on the ad.
                    val clickableViews = ArrayList<View>()
                    clickableViews.add(titleView)
                    clickableViews.add(descriptionView)
                    clickableViews.add(actionButton)
                    clickableViews.add(iconView)

                    // Only the button is registered as the call-to-action view.
                    val actionViews = ArrayList<View>()
                    actionViews.add(actionButton)

                    val nativeAd = adSlot.ad
                    nativeAd?.registerViewForInteraction(
                        nativeLayout,
                        clickableViews,
                        actionViews,
                        null,
                        AdCallbackListener(17, appContext, adSlot)
                    )

                    // The card is inflated from the activity, while the ad content uses the
                    // application context.
                    val cardInflater = LayoutInflater.from(activity)
                    val cardLayout = cardInflater.inflate(adSlot.cardLayoutId, null)
                    val contentContainer = cardLayout.findViewById<View>(R.id.ad_container_ly) as LinearLayout
                    contentContainer.addView(nativeLayout)

                    adView = cardLayout
                }
            } catch (throwable: Throwable) {
                Logger2.getInstance().logException(throwable)
                val exceptionCallback = adSlot.callback
                // After an exception adView is still null; once the failure is reported here, the
                // null branch below is skipped.
                if (exceptionCallback != null) {
                    val error = TypedCallback(
                        "${adSlot.tag}:getAdView exception ${throwable.message}}",
                        9
                    )
                    exceptionCallback.handleAdFailure(appContext, error)
                    return
                }
            }

            // Reached on success, when ad data was missing, or after an exception whose callback
            // was cleared in the meantime.
            if (adView != null) {
                val adInfo = AdInfo("PG", "NB", adSlot.adId)
                callback.showBannerAd(activity, adView, adInfo)
            } else {
                val error = TypedCallback(
                    "${adSlot.tag}:getAdView return null",
                    9
                )
                callback.handleAdFailure(context, error)
            }
        }
    }
}
