// Stand-in for a media library internal under a shrunk name (MediaBrowserCompat's item-list
// callback holder) that app.handler.MessageHandler's dead mode 1 names; only the field is read.
package android.support.v4.media

object c_2 {
    @JvmField
    val b: Any? = null
}
