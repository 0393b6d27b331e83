// Stand-in for the Firebase datatransport CCT models (log batch, batch response), named by
// app.tasks.DispatchAdapter upload.
package cctmodel

import java.io.Reader

class LogBatch(@JvmField val requests: List<Any?>)

class BatchResponse(@JvmField val waitMillis: Long) {
    companion object {
        @JvmStatic
        fun parse(reader: Reader): BatchResponse {
            val text = reader.readText()
            val wait = try {
                org.json.JSONObject(text).optString("nextRequestWaitMillis", "0").toLong()
            } catch (e: Exception) {
                0L
            }
            return BatchResponse(wait)
        }
    }
}
