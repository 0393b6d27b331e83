// Stand-in for the media player's content-type helper that app.AppHelper.createMediaSource uses.
package app.core2

import android.net.Uri

object MediaUtil {
    // Content types: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 RTSP, 4 other
    @JvmStatic
    fun inferContentType(uri: Uri): Int {
        if (uri.scheme.equals("rtsp", ignoreCase = true)) return 3
        val path = uri.path?.lowercase() ?: return 4
        return when {
            path.endsWith(".mpd") -> 0
            path.endsWith(".m3u8") -> 2
            path.endsWith(".ism") || path.endsWith(".isml") || path.endsWith(".ism/manifest") -> 1
            else -> 4
        }
    }
}
