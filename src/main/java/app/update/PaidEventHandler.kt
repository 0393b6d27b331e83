package app.update

import android.content.Context
import admob.rewarded.GoogleMaxBanner
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.obrobex.admob.AdmobHelper

/**
 * Paid-event listener by [kind]; 2: an Ad Manager banner ([owner] a GoogleMaxBanner) earned
 * revenue, which is logged and reported with its unit and the network that served it.
 */
class PaidEventHandler(val kind: Int, val context: Context, val owner: Any) : OnPaidEventListener {
    override fun onPaidEvent(value: AdValue) {
        when (kind) {
            2 -> {
                val banner = owner as GoogleMaxBanner
                val source = banner.bannerView?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                AdmobHelper.logPaidEvent(context, value, banner.adUnitId, source, banner.logTag,
                    banner.adConfig.extras.getString("common_config"))
            }
            else -> throw IllegalStateException("PaidEventHandler kind $kind")
        }
    }
}
