/*
 * Launches a Play Billing purchase flow once BillingConnection hands over a ready client, or
 * reports the setup failure. On any error the callback is first detached from the connection's
 * listener slot.
 */
package app.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams

// Starts one buy flow once the client is connected; a failure goes to [callback].
class ConnectCallback(
    val connection: BillingConnection,
    val params: ArrayList<ProductDetailsParams>,
    val accountId: String,
    val context: Context,
    val profileId: String,
    val activity: Activity,
    val callback: P0.BillingCallback
) {
    fun onReady(client: BillingClient) {
        val builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(params)
        // Empty account or profile ids are left out of the params rather than sent empty.
        if (accountId.isNotEmpty()) builder.setObfuscatedAccountId(accountId)
        if (profileId.isNotEmpty()) builder.setObfuscatedProfileId(profileId)
        val result = client.launchBillingFlow(activity, builder.build())
        BillingConnection.logStep(context, "launchBillingFlow: ${BillingConnection.describe(result)}")
        // A successful launch leaves the listener set, so the purchase outcome later arrives
        // through onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            // The identity check clears the slot only while it still holds this flow's callback,
            // so a newer flow's listener survives.
            if (connection.listener === callback) connection.listener = null
            callback.onBillingError(BillingConnection.describe(result))
        }
    }

    fun onFailure(message: String) {
        if (connection.listener === callback) connection.listener = null
        callback.onBillingError(message)
    }
}
