// Stand-in for ad SDK view internals under renamed names (a native ad's click action, its
// container with a close listener, a panel with its controller) that app.volume.ui.ClickHandler2
// kinds 10, 11 and its last kind name. Ads never fill, so these views are never built.
package app.adsdk

import android.content.Context
import android.util.Log
import android.view.View

class ClickAction {
    private var handled = false

    fun isHandled(): Boolean = handled

    fun perform(context: Context) {
        handled = true
        Log.d("AdSdkStub", "click")
    }
}

class AdContainer {
    fun interface CloseListener {
        fun onClose()
    }

    @JvmField
    var closeListener: CloseListener? = null
}

class AdPanel {
    class Controller {
        fun dispatch(event: Int, view: View) {
            Log.d("AdSdkStub", "panel event $event")
        }
    }

    @JvmField
    val controller = Controller()
}
