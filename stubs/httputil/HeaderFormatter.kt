// Stand-in for the HTTP client's header-message helpers named by AppUtils2's header checks.
package httputil

import java.util.Locale

object HeaderFormatter {
    @JvmStatic
    fun format(format: String, vararg args: Any?): String = String.format(Locale.US, format, *args)

    // Values of these headers are kept out of error messages.
    @JvmStatic
    fun isSensitiveHeader(name: String): Boolean =
        name.equals("Authorization", true) || name.equals("Cookie", true) ||
            name.equals("Proxy-Authorization", true) || name.equals("Set-Cookie", true)
}
