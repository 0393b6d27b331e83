// Stand-in for the ad SDK's view-tracking internals (ui-thread poster, helper view, action,
// callback and state interfaces) that app.tasks.DispatchAdapter names. Ads never fill.
package ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

object UiThread {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(task: Runnable) {
        handler.post(task)
    }
}

class HelperView(context: Context) : View(context) {
    private var stateListener: Any? = null

    fun setStateChangedListener(listener: Any?) {
        stateListener = listener
    }
}

fun interface AdAction {
    fun perform()
}

interface ServiceCallback {
    fun checkOverlayPermission(o: Any)
}

interface StateListener

interface ClickHandler
