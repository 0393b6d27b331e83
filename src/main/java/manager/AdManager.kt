package manager

import android.content.Context
import ads2.InterstitialAdController
import com.obrobex.admob.AdmobHelper

/**
 * Tells the app when a network's full-screen ad goes on and off screen, so the interstitial
 * controller's show state and interval A stay right whichever adapter showed it.
 */
class AdManager private constructor() {
    fun onFullScreenShow(context: Context?) {
        InterstitialAdController.getInstance().applyState(true)
    }

    fun onFullScreenDismiss(context: Context?) {
        InterstitialAdController.getInstance().applyState(false)
    }

    fun onAdClosed(context: Context?) {
        onFullScreenDismiss(context)
    }

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance

        /** The AdMob SDK finished its init (personalized requests may then follow consent). */
        @JvmStatic
        fun isInitialized(context: Context): Boolean = AdmobHelper.isInitialized()

        /** The Ad Manager loads name the same check isAdFree. */
        @JvmStatic
        fun isAdFree(context: Context): Boolean = isInitialized(context)
    }
}
