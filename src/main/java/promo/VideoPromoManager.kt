package promo

import android.content.Context
import ads2.AdState
import ads2.InterstitialAdController
import app.billing.BillingManager

/**
 * The main screen's video promo entry (view R.id.promo_view): ready when the user has no premium and
 * a full-screen video ad is loaded. With the ad stand-ins nothing loads, so it is never ready.
 */
class VideoPromoManager private constructor(private val context: Context) {
    fun isReady(): Boolean =
        !BillingManager.isPremium(BillingManager.getInstance(context)) &&
            InterstitialAdController.getInstance().adState == AdState.READY

    companion object {
        @Volatile
        private var instance: VideoPromoManager? = null

        @JvmStatic
        fun getInstance(context: Context): VideoPromoManager =
            instance ?: synchronized(this) {
                instance ?: VideoPromoManager(context.applicationContext).also { instance = it }
            }
    }
}
