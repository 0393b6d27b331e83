package crypto

import java.security.MessageDigest

// Key material of PurchaseCrypto: the MD5 of a text as 32 lowercase hex digits
// (the first 16 are the AES key, the other 16 the IV).
object HashUtils {
    @JvmStatic
    fun hash(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
