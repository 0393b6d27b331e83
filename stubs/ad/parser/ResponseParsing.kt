// Stand-in for the myTarget ad SDK's response-parsing internals (load context, slot, config, result,
// error codes, logger, server clock) that app.media.util.AppUtils2 names (createFontFamily,
// parseAdResponse, parseHosts, checkVersion). Ads never fill, so no response is ever parsed.
package ad.parser

import android.util.Log

class AdContext

class AdSlot

class AdLoadResult

/** The load config; sdkMs is the response's "sdk_ms" flag. */
class AdConfig2 {
    @JvmField
    var sdkMs = false
}

enum class AdErrorCode {
    INVALID_RESPONSE,
    EMPTY_RESPONSE,
}

/** Error reporting of the parser; writes to android.util.Log. */
class AdLogger(@JvmField val section: String) {
    @JvmField
    val reporter = Reporter()

    fun reportError(code: Int, message: String) = reporter.report(1, code, formatMessage(message))

    fun child(name: String): AdLogger = AdLogger(if (section.isEmpty()) name else "$section/$name")

    fun formatMessage(message: String): String = if (section.isEmpty()) message else "$section: $message"

    class Reporter {
        fun report(level: Int, code: Int, message: String) {
            Log.w("myTarget", "$level/$code $message")
        }
    }
}

/** The server clock, set once from the first response's timestamp. */
class AdParams {
    @JvmField
    var synced = false

    @JvmField
    var serverTimeMillis = 0L

    @JvmField
    var elapsedRealtimeAtSync = 0L

    companion object {
        @JvmField
        val instance = AdParams()
    }
}
