// Stand-in for the TLS handshake record of an HTTP client (cipher suite registry, peer
// certificate supplier) that AppUtils.handshakeFromSession (a member nothing calls) names.
package http

class CipherSuiteSpec(val javaName: String) {
    class Registry {
        private val suites = HashMap<String, CipherSuiteSpec>()

        @Synchronized
        fun forJavaName(javaName: String): CipherSuiteSpec = suites.getOrPut(javaName) { CipherSuiteSpec(javaName) }
    }

    companion object {
        @JvmField
        val registry = Registry()
    }
}

/** Kind 1 hands out the certificate list it was given. */
class PeerCertificatesSupplier(val kind: Int, private val certificates: List<*>) {
    fun get(): List<*> = certificates
}

class SessionHandshake(
    val tlsVersion: Any?,
    val cipherSuite: CipherSuiteSpec,
    val localCertificates: List<*>,
    val peerCertificates: PeerCertificatesSupplier
)

// TLS protocol version of a handshake, looked up by its Java name ("TLSv1.3", "SSLv3", ...).
class TlsVersion private constructor(val javaName: String) {
    companion object {
        @JvmStatic
        fun forJavaName(javaName: String): TlsVersion = when (javaName) {
            "TLSv1.3", "TLSv1.2", "TLSv1.1", "TLSv1", "SSLv3" -> TlsVersion(javaName)
            else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
        }
    }
}
