// Stand-in for the ad SDK's response objects (a map-backed response with extras).
package response

interface MapSource {
    fun toMap(): Map<String, Any?>
}

class ResponseExtras

class Response(val values: Map<String, Any?>) {
    var extras: ResponseExtras? = null
}
