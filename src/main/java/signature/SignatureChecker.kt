package signature

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import logging.Logger2
import kotlin.random.Random

// Signing-certificate check: the app's certificate as hex, failure throws, tamper reports are recorded.
object SignatureChecker {
    @JvmField
    val random: Random = Random.Default

    /** Hex of the app's first signing certificate (DER), as read from the PackageManager. */
    @JvmStatic
    @SuppressLint("PackageManagerGetSignatures")
    fun getSignature(context: Context): String {
        val pm = context.packageManager
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            info.signingInfo?.let {
                if (it.hasMultipleSigners()) it.apkContentsSigners else it.signingCertificateHistory
            }
        } else {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        val cert = signatures?.firstOrNull() ?: throw SecurityException("no signing certificate")
        return cert.toCharsString()
    }

    /** The signature does not match: never returns. */
    @JvmStatic
    fun fail(): Nothing = throw SecurityException("signature check failed")

    /** Records a signature mismatch and goes on. */
    @JvmStatic
    fun reportTamper() {
        Logger2.getInstance().recordException(SecurityException("signature mismatch"))
    }
}
