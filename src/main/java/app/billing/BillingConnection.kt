package app.billing

import android.content.Context
import app.purchase.PurchasesListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import logging.Logger2
import skus.SkuProductDetails

// The app's one wrapper over the Play Billing client (callers also named it app.store and t3):
// connects on demand, then runs queries, feature checks and buy flows on the ready client.
class BillingConnection private constructor() : PurchasesUpdatedListener {
    private var client: BillingClient? = null
    /** Gets every purchase list the store reports; the last one registered. */
    @Volatile
    private var purchasesListener: PurchasesListener? = null

    /** Outcome listener of the buy flow in progress. */
    @JvmField
    var listener: P0.BillingCallback? = null

    /** Runs [onReady] with a connected client, else [onFailure] with the setup result. */
    @Synchronized
    private fun withClient(context: Context, onReady: (BillingClient) -> Unit, onFailure: (BillingResult) -> Unit) {
        val current = client
        if (current != null && current.isReady) {
            onReady(current)
            return
        }
        val created = BillingClient.newBuilder(context.applicationContext).setListener(this).enablePendingPurchases().build()
        client = created
        created.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    onReady(created)
                } else {
                    onFailure(billingResult)
                }
            }

            override fun onBillingServiceDisconnected() {
                synchronized(this@BillingConnection) {
                    if (client === created) client = null
                }
            }
        })
    }

    /** Makes [purchasesListener] the one told of purchase updates and gives it the current purchases. */
    fun register(context: Context, purchasesListener: PurchasesListener) {
        this.purchasesListener = purchasesListener
        logStep(context, "queryPurchases")
        withClient(context, { billingClient ->
            billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    purchasesListener.onPurchasesLoaded(ArrayList(purchases))
                } else {
                    purchasesListener.onBillingError(describe(result))
                }
            }
        }, { purchasesListener.onBillingError(describe(it)) })
    }

    /** Hands the owned subscriptions to [callback]; null when the store could not be asked. */
    fun queryPurchases(context: Context, callback: (List<Purchase>?) -> Unit) {
        logStep(context, "queryPurchases")
        withClient(context, { billingClient ->
            billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS) { result, purchases ->
                callback(if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases else null)
            }
        }, { callback(null) })
    }

    fun querySkus(context: Context, task: SkuQueryTask) {
        withClient(context, { task.run(it) }, { task.fail(describe(it)) })
    }

    /** Tells [callback] whether the store supports [feature]. */
    fun observe(context: Context, feature: String, callback: FeatureCallback) {
        withClient(context, { billingClient ->
            val result = billingClient.isFeatureSupported(feature)
            logStep(context, "isFeatureSupported $feature: ${describe(result)}")
            callback.onFeatureResult(result.responseCode == BillingClient.BillingResponseCode.OK)
        }, { callback.onFeatureResult(false) })
    }

    fun connect(context: Context, callback: ConnectCallback) {
        withClient(context, { callback.onReady(it) }, { callback.onFailure(describe(it)) })
    }

    /** Acknowledges [purchase] with the store; [callback] gets the store's answer. */
    fun acknowledgePurchase(context: Context, purchase: Purchase, callback: (BillingResult) -> Unit) {
        logStep(context, "acknowledgePurchase")
        withClient(context, { billingClient ->
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient.acknowledgePurchase(params) { callback(it) }
        }, callback)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val flow = listener
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases.isNullOrEmpty()) {
            flow?.onBillingError(describe(billingResult))
            return
        }
        purchasesListener?.onPurchasesLoaded(ArrayList(purchases))
        if (flow != null) {
            listener = null
            flow.onPurchased(purchases[0], purchases.mapTo(ArrayList()) { SkuProductDetails(it.originalJson, null) })
        }
    }

    companion object {
        @Volatile
        private var instance: BillingConnection? = null

        @JvmStatic
        fun getInstance(): BillingConnection =
            instance ?: synchronized(this) { instance ?: BillingConnection().also { instance = it } }

        /** Writes a billing step to the app log. */
        @JvmStatic
        fun logStep(context: Context, step: String) {
            Logger2.getInstance().log(context, "billing: $step")
        }

        fun describe(result: BillingResult): String = "${result.responseCode} # ${result.debugMessage}"
    }
}
