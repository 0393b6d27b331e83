// Stand-in for the ad SDK's stat-url reporting internals (stat entries, url check, fetch, error
// callbacks, main-thread scheduler) that app.task.TaskRunnable kinds 14 and 19 name.
package ad.parser

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL

class ServiceStatistic(@JvmField var statUrl: String?, @JvmField val statType: String?, @JvmField val needDecode: Boolean)

object StatUrlHelper {
    @JvmStatic
    fun prepare(stat: ServiceStatistic) {
        stat.statUrl = stat.statUrl?.trim()
    }

    @JvmStatic
    fun getValidUrl(url: String?, needDecode: Boolean): String? {
        val value = if (needDecode) url?.let { java.net.URLDecoder.decode(it, "UTF-8") } else url
        return value?.takeIf { it.startsWith("http://") || it.startsWith("https://") }
    }
}

fun interface StatCallback {
    fun report(level: Int, code: Int, message: String)
}

fun interface ErrorReporter {
    fun report(level: Int, type: Int, code: Int, message: String)
}

interface BridgeTarget

object AdScheduler {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }
}

class FetchResult(@JvmField val responseCode: Int, @JvmField val resolvedUrl: Any?)

class UrlFetcher {
    fun fetch(context: Context, url: String?, headers: Any?, body: Any?): FetchResult {
        if (url.isNullOrEmpty()) return FetchResult(-1, null)
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = true
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            val code = connection.responseCode
            FetchResult(code, connection.url.toString())
        } catch (e: Exception) {
            FetchResult(-1, null)
        } finally {
            connection?.disconnect()
        }
    }
}
