/*
 * Runs one of three deferred actions on ThemeSettingActivity, chosen by callIndicator. Kind 1
 * marks stateChanged and shows a ready interstitial when no stored product is found, otherwise
 * destroys the ad loader, then dismisses and clears pendingDialog. Kind 0 shows a no-internet
 * toast. Any other kind stops the pending dialog's icon animation, reveals its badge, pro and
 * content views, and hides loadingView.
 */
package theme

import android.view.View
import mediation.MediationAdapter
import ads2.InterstitialAdController
import app.ads2.AdLoader3
import app.billing.BillingManager
import app.media.util.AppUtils2
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.skin.ThemeSettingActivity

class ThemeRunnable(val activity: ThemeSettingActivity, val callIndicator: Int): Runnable {
    override fun run() {
        when(callIndicator) {
            1 -> {
                // Both view-changing kinds do nothing once the activity is finishing or destroyed,
                // or while a pending dialog exists but is not yet added.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    if ((activity.pendingDialog == null) || (activity.pendingDialog!!.isAdded)) {
                        activity.stateChanged = true
                        val interstitialAdAdmanager = InterstitialAdController.lifecycleHelper.getInstance()
                        val reference = interstitialAdAdmanager
                        val productName =
                            BillingManager.lock.getStoredProductName(activity)
                        val noProducts = !BillingManager.hasAnyStoredProduct(productName)
                        // When hasAnyStoredProduct is false, setAdShown records whether the
                        // current ad was ready before complete runs; when it is true, only
                        // destroyLoader runs.
                        if (noProducts) {
                            val admob = reference.adLoader as AdLoader3?
                            val currentAd = admob?.currentAd as MediationAdapter?
                            if (currentAd != null && currentAd.isAdReady()) {
                                val adLoader = reference.adLoader as AdLoader3?
                                if (adLoader != null) {
                                    val readyAd = adLoader.currentAd as MediationAdapter?
                                    if (readyAd != null && readyAd.isAdReady()) {
                                        (adLoader.currentAd as MediationAdapter).showAd(activity)
                                    }
                                }
                                reference.setAdShown(true)
                                reference.complete()
                            } else {
                                reference.setAdShown(false)
                                reference.complete()
                            }
                        } else {
                            reference.destroyLoader(activity)
                        }
                        val dialog: ThemeFragment? = activity.pendingDialog
                        if(dialog != null)
                            dialog.dismiss()

                        // Cleared even when it was already null, so a later kind-1 run sees no
                        // pending dialog.
                        activity.pendingDialog = null
                    }
                }
            }
            0 -> {
                AppUtils2.showToast(activity, activity.getString(R.string.toast_no_internet), 0, true)
            }
            else -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    if ((activity.pendingDialog == null) || (activity.pendingDialog!!.isAdded)) {
                        val dialog: ThemeFragment? = activity.pendingDialog
                        if (dialog != null) {
                            val animImageView = dialog.iconView
                            if(animImageView != null)
                                animImageView.clearAnimation()
                            dialog.badgeView?.visibility = View.VISIBLE
                            dialog.proView?.visibility = View.VISIBLE
                            dialog.contentView?.visibility = View.VISIBLE
                            dialog.loadingView?.visibility = View.GONE;                        }
                    }
                }
            }
        }
    }
}
