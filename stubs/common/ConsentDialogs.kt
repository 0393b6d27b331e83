// Stand-in for the myTarget network helper that prepares a request connection (app.task.DispatchTask
// kinds 3 and 4): an https connection gets the extra trust that consent.ConsentDialogs holds, if any.
package common

import java.net.HttpURLConnection
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

object ConsentDialogs {
    @JvmStatic
    fun configure(connection: HttpURLConnection) {
        val factory = consent.ConsentDialogs.certData?.trustManagerFactory ?: return
        if (connection is HttpsURLConnection) {
            val ssl = SSLContext.getInstance("TLS")
            ssl.init(null, factory.trustManagers, SecureRandom())
            connection.sslSocketFactory = ssl.socketFactory
        }
    }
}
