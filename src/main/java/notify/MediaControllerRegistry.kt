package notify

import android.media.session.MediaController
import android.media.session.MediaSessionManager

/**
 * The player session the app follows, process-wide: its controller, the callback registered on it
 * and the active-sessions listener that found it. The main screen clears it when it goes away.
 */
class MediaControllerRegistry private constructor() {
    @JvmField
    var controller: MediaController? = null

    @JvmField
    var callback: MediaController.Callback? = null

    @JvmField
    var listener: MediaSessionManager.OnActiveSessionsChangedListener? = null

    companion object {
        private val shared by lazy { MediaControllerRegistry() }

        @JvmStatic
        fun getInstance(): MediaControllerRegistry = shared
    }
}
