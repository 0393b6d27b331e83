// Stand-in for the media library's browser connection internals under a shrunk name
// (MediaBrowserCompat's service-callback side: its callbacks Messenger and subscriptions) that
// app.handler.MessageHandler's mode 1 names. Nothing constructs that mode, so it never runs.
package android.support.v4.media

import android.os.Messenger

class b_2 {
    /** The Messenger the service replies to. */
    @JvmField
    var g: Messenger? = null

    /** Subscriptions by media item id. */
    @JvmField
    val e = HashMap<String?, Any?>()
}
