// Stand-in for the HTTP client types (media type, request, response, cache directives) that dead
// members of ads.util.AdUtils name; no HTTP client library is a dependency of this build.
package http

import java.util.regex.Pattern

class ContentType(val value: String, val parameters: Array<String>) {
    companion object {
        @JvmField
        val TYPE_SUBTYPE_PATTERN: Pattern = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)")
        @JvmField
        val PARAMETER_PATTERN: Pattern = Pattern.compile(";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?")
    }
}

class CacheControl(val noStore: Boolean, val maxAgeSeconds: Int, val isPublic: Boolean, val isPrivate: Boolean) {
    companion object {
        // Reads the Cache-Control directives; a missing header gives no directives.
        @JvmStatic
        fun parse(headers: Map<String, String>): CacheControl {
            val value = headers.entries.firstOrNull { it.key.equals("Cache-Control", true) }?.value ?: ""
            val directives = value.split(',').map { it.trim().lowercase() }
            val maxAge = directives.firstOrNull { it.startsWith("max-age=") }
                ?.substringAfter('=')?.toIntOrNull() ?: -1
            return CacheControl("no-store" in directives, maxAge, "public" in directives, "private" in directives)
        }
    }
}

class HttpRequest(val headers: Map<String, String>) {
    var lazyCacheControl: CacheControl? = null
}

class HttpResponse(val code: Int, val headers: Map<String, String>) {
    fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, true) }?.value

    fun cacheControl(): CacheControl = CacheControl.parse(headers)
}

// Header block built by AppUtils2.buildHeaders: alternating names and values.
class Headers(val namesAndValues: Array<out String?>)
