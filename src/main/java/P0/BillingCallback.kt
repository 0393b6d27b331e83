package P0

import android.os.Handler
import android.os.Looper
import app.billing.ErrorCallback
import app.billing.PurchaseListenerNotifier
import com.android.billingclient.api.Purchase
import logging.Logger2
import skus.SkuProductDetails

// Outcome of one buy flow (BillingConnection.listener): a failure goes to the product's error
// callback (-> the screens' handleBillingError), a purchase to the screens waiting for it.
class BillingCallback(
    val errorCallback: ErrorCallback,
    val productName: String?
) : app.billingflow.BillingCallback {

    override fun onBillingError(message: String?) {
        Logger2.getInstance().log("buy $productName failed: $message")
        errorCallback.reportError(ERROR_FLOW, message ?: "")
    }

    fun onPurchased(purchase: Purchase, products: ArrayList<SkuProductDetails>) {
        Handler(Looper.getMainLooper()).post {
            PurchaseListenerNotifier(errorCallback.manager, purchase, products).notifyListeners()
        }
    }

    companion object {
        // The store could not run the buy flow.
        const val ERROR_FLOW = -14
    }
}
