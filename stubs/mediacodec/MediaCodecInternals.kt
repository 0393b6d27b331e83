// Stand-in for media3's codec lookup internals (codec info, alternative mime type, match
// predicate), named by app.tasks.DispatchAdapter isMatch.
package mediacodec

import media.TrackFormat

class CodecInfo(@JvmField val mimeType: String, private val supported: Set<String>) {
    fun isSupported(format: TrackFormat, seamless: Boolean): Boolean = format.sampleMimeType in supported
}

object CodecUtil {
    @JvmStatic
    fun alternativeMimeType(format: TrackFormat): String? =
        if (format.sampleMimeType == "video/dolby-vision") "video/hevc" else null
}

interface MatchPredicate {
    fun isMatch(o: Any): Int
}
