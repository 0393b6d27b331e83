/*
 * Acknowledges one billing purchase on its own thread through the shared BillingConnection and
 * passes the result to the callback as success or failure.
 */
package tasks

import android.content.Context
import app.billing.BillingConnection
import callbacks.AcknowledgeCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

// Retries acknowledging [purchase] off the caller's thread; [callback] gets the outcome.
class AcknowledgeThread(
    private val context: Context,
    private val purchase: Purchase,
    private val callback: AcknowledgeCallback
) : Thread() {
    override fun run() {
        // Only response code OK counts as success; any other code goes to onFailure with that code
        // and the billing debug message.
        BillingConnection.getInstance().acknowledgePurchase(context, purchase) { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                callback.onSuccess()
            } else {
                callback.onFailure(result.responseCode, result.debugMessage)
            }
        }
    }
}
