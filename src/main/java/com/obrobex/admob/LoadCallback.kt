package com.obrobex.admob

import android.app.Activity
import app.ads.loader.AdLoadTask
import app.ads6.InitResultListener
import mediation.AdPresenter

/**
 * After AdmobHelper.initialize: runs the AdMob load of the adapter on the UI thread. kind is the
 * format (0 banner, 1 interstitial, 2 native banner, 3 app-open, 4 rewarded video), which is
 * AdLoadTask's task type minus 2.
 */
class LoadCallback(
    val kind: Int,
    val adapter: AdPresenter,
    val listener: Any?,
    val activity: Activity,
) : InitResultListener {
    override fun onInitResult(success: Boolean) {
        activity.runOnUiThread(AdLoadTask(AdRequestHolder(adapter, activity, listener), success, kind + 2))
    }
}
