package app.adshow

import android.content.Context
import app.tasks.AdLoadCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * The main screen's rewarded ad (MainActivityHandler 5) was watched to its reward: the ad's
 * listener ([AdLoadCallback.controller]) hears that it showed. [context] is the app's.
 */
class ShowCallback(private val callback: AdLoadCallback, @Suppress("UNUSED_PARAMETER") context: Context) :
    OnUserEarnedRewardListener {
    override fun onUserEarnedReward(item: RewardItem) {
        callback.controller?.onAdShowSucceeded()
    }
}
