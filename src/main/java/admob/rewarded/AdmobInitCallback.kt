package admob.rewarded

import android.app.Activity
import app.ads6.InitResultListener
import mediation.AdPresenter
import mediation.MediationParams

/**
 * After AdmobHelper.initialize: runs the Ad Manager load of the adapter on the UI thread;
 * kind is AdLoadTask's ad type (0 banner, 1 interstitial, 2 native, 3 app-open, else rewarded).
 */
class AdmobInitCallback(
    val kind: Int,
    val adapter: AdPresenter,
    val listener: MediationParams?,
    val activity: Activity,
) : InitResultListener {
    override fun onInitResult(success: Boolean) {
        activity.runOnUiThread(AdLoadTask(success, adapter, activity, listener, kind))
    }
}
