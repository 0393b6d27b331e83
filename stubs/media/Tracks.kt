// Stand-in for the media player's track group and MIME helpers named by app.callback.TypedCallback.
package media

class TrackGroup(val id: String)

object MimeTypeUtil {
    @JvmStatic
    fun isImage(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("image/")
}
