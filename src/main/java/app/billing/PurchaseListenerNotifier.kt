/*
 * Hands one completed purchase and its product details to every purchase listener registered on
 * the manager. A listener that throws is logged and stops the loop, so listeners after it are not
 * called.
 */
package app.billing

import ads.util.AdUtils
import com.android.billingclient.api.Purchase
import skus.SkuProductDetails

class PurchaseListenerNotifier(
    val manager: BillingManager,
    val purchase: Purchase,
    val purchaseList: ArrayList<SkuProductDetails>
) {
    fun notifyListeners() {
        try {
            for (listener in manager.purchaseListeners) {
                listener.onPurchaseComplete(
                    this@PurchaseListenerNotifier.purchase,
                    this@PurchaseListenerNotifier.purchaseList
                )
            }
        } catch (e: Throwable) {
            AdUtils.logError("iarncps", e)
        }
    }
}
