/*
 * BillingConnection.querySkus calls run with a ready client, or fail with the setup error. Either
 * path ends in one callback call per query.
 */
package app.billing

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

// One SKU details query: the store's list goes to [callback], null when the query failed.
class SkuQueryTask(
    val connection: BillingConnection,
    val skus: List<String>,
    val skuType: String,
    val context: Context,
    val callback: (List<SkuDetails>?) -> Unit
) {
    fun run(client: BillingClient) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build()
        // A non-OK answer goes through fail, so store errors and setup errors are logged and
        // reported alike.
        client.querySkuDetailsAsync(params) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                BillingConnection.logStep(context, "querySkuDetails OK")
                callback(list)
            } else {
                fail(BillingConnection.describe(result))
            }
        }
    }

    /**
     * Also reached directly when the client could not connect, with BillingConnection.describe's
     * "code # message" text.
     */
    fun fail(message: String) {
        BillingConnection.logStep(context, "querySkuDetails error: $message")
        callback(null)
    }
}
