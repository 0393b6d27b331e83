package setup

import android.app.Activity
import callback.EventHandler
import consent.ConsentListener

/**
 * The consent SDK's answer, by [kind]: 0 = the splash's consent flow, handed to the splash's
 * consent handler (callback.EventHandler on [activity]); [owner] is the screen that asked.
 */
class SetupCallback(private val kind: Int, private val activity: Activity, private val owner: Activity) : ConsentListener {
    private fun handler(): ConsentListener? =
        if (kind == 0 && !owner.isFinishing) EventHandler(activity) else null

    override fun onAccepted() {
        handler()?.onAccepted()
    }

    override fun onRejected() {
        handler()?.onRejected()
    }

    override fun onClosed() {
        handler()?.onClosed()
    }
}
