/*
 * Encrypts and decrypts strings with AES/CBC, taking both the key and the IV from a hash of the
 * app's signature, and builds the JSON payload used for purchase verification. encryptData returns
 * URL-encoded Base64 so the result fits into a query string, while decryptData expects plain
 * Base64. Cipher failures are recorded through Logger2 and give an empty string instead of an
 * exception.
 */
package app.billing3

import android.content.Context
import android.util.Base64
import app.AppHelper
import app.volume.ui.ServiceFactory
import com.android.billingclient.api.Purchase
import crypto.HashUtils
import logging.Logger2
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

object PurchaseCrypto {
    val lazyValue = lazy(ServiceFactory(6))

    fun encryptData(context: Context, plainText: String): String {
        // A null signature hashes an empty string instead.
        val keyMaterial = HashUtils.hash(AppHelper.getAppSignature(context) ?: "")
        // The first 16 characters form the AES key, the rest the IV
        val key = keyMaterial.substring(0, 16)
        // AES needs a 16-byte key here and CBC a 16-byte IV, so the hash must be 32 single-byte
        // characters. substring runs outside the try, so a hash shorter than 16 characters throws
        // to the caller.
        val iv = keyMaterial.substring(16)
        var result = ""
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val charset = StandardCharsets.UTF_8
            // Mode 1 is Cipher.ENCRYPT_MODE, and Base64 flag 2 is NO_WRAP, which keeps the output
            // on one line.
            cipher.init(1, SecretKeySpec(key.toByteArray(charset), "AES"), IvParameterSpec(iv.toByteArray(charset)))
            result = Base64.encodeToString(cipher.doFinal(plainText.toByteArray(charset)), 2)
        } catch (e: Exception) {
            Logger2.getInstance()
            Logger2.recordException(e)
        }
        // After a failure this URL-encodes the empty string.
        return URLEncoder.encode(result, "UTF-8")
    }

    fun decryptData(context: Context, cipherText: String): String {
        val keyMaterial = HashUtils.hash(AppHelper.getAppSignature(context) ?: "")
        // The first 16 characters form the AES key, the rest the IV
        val key = keyMaterial.substring(0, 16)
        val iv = keyMaterial.substring(16)
        var result = ""
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val charset = StandardCharsets.UTF_8
            // Mode 2 is Cipher.DECRYPT_MODE, and the input is decoded with Base64 DEFAULT flags.
            cipher.init(2, SecretKeySpec(key.toByteArray(charset), "AES"), IvParameterSpec(iv.toByteArray(charset)))
            result = String(cipher.doFinal(Base64.decode(cipherText, 0)))
        } catch (e: Exception) {
            Logger2.getInstance()
            Logger2.recordException(e)
        }
        return result
    }

    /**
     * Returns null when the purchase has no product. Otherwise it uses the first product id, the
     * purchase token and the packageName from the original JSON, which becomes "" when that field
     * is absent.
     */
    fun buildVerifyPayload(purchase: Purchase) : String? {
        val productId = purchase.products.firstOrNull()
        val json = when (productId) {
            null -> null
            else -> JSONObject().apply {
                put("packageName", JSONObject(purchase.originalJson).optString("packageName"))
                put("subscriptionId", productId)
                put("token", purchase.purchaseToken)
            }.toString()
        }
        return json
    }
}
