/*
 * Checks one purchase with a server and reports "paid" or "free" through the callback. verify
 * encrypts the payload, sends it with the package name and app version through p_2.t, then
 * decrypts the reply and reads its code. A successful answer is delivered on the main dispatcher,
 * and any exception falls back to whether stored products exist.
 */
package app.billing3

import android.content.Context
import app.billing.BillingManager
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import org.json.JSONObject

class PurchaseVerifier(private val purchase: Purchase, private val context: Context, private val callback: (String) -> Unit) {

    suspend fun verify() {
        try {
            val json = PurchaseCrypto.buildVerifyPayload(purchase)
            if (json == null) { callback("free"); return }
            val encrypted = PurchaseCrypto.encryptData(context, json)
            val params = String.format("modetype=1&data=%s&pkg=%s&version=%s", encrypted, context.packageName, context.packageManager.getPackageInfo(context.packageName, 0)?.versionName)
            val response = android.support.v4.media.session.p_2.t(context, com.bumptech.glide.d_2.n("", ""), params)
            // A null response throws here and takes the fallback. An undecryptable reply becomes
            // "", which makes JSONObject throw as well.
            val decryptData = PurchaseCrypto.decryptData(context, response!!)
            val obj = JSONObject(decryptData)
            // A reply without a code reads as -1, which verifyResult maps to "free".
            val optInt = obj.optInt("code", -1)
            withContext(Dispatchers.Main) { verifyResult(optInt, obj, callback, context) }
        } catch (e: Exception) {
            e.printStackTrace()
            // This fallback runs on the calling dispatcher, not on Main.
            callback(if (BillingManager.hasAnyStoredProduct(BillingManager.lock.getStoredProducts(context))) "paid" else "free")
            e.message
        }
    }

    /** The server's answer: code 0 means the purchase is valid (paid). */
    private fun verifyResult(code: Int, json: JSONObject, callback: (String) -> Unit, context: Context) {
        Logger2.getInstance().log(context, "purchase verify: $json")
        callback(if (code == 0) "paid" else "free")
    }
}
