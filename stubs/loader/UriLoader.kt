// Stand-in for media3's loader of a uri (app.tasks.SwitchTask kinds 2 and 4); media3 is not in
// this build.
package loader

import android.net.Uri

class UriLoader {
    @JvmField var pending: Boolean = true
    @JvmField var uri: Uri? = null
    @JvmField var stopped: Boolean = false

    fun load(uri: Uri) {
        this.uri = uri
        stopped = false
    }

    fun stop(release: Boolean) {
        stopped = true
        if (release) uri = null
    }
}
