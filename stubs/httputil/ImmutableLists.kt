// Stand-in for the HTTP client's immutable-list helper named by AppUtils.handshakeFromSession.
package httputil

import java.util.Collections

object ImmutableLists {
    @JvmStatic
    fun immutableListOf(vararg elements: Any?): List<Any?> = Collections.unmodifiableList(elements.toList())
}
