package app.alive

import android.app.Application
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException

/**
 * Keeps the main screen bound to the keep-alive service (BinderDeathService): the binding holds
 * the service's process, and [deathListener] learns when that process dies.
 */
object BinderKeeper {
    @JvmField
    var deathListener: BinderDeathListener? = null

    @JvmField
    var application: Application? = null

    /** Whether a binding was asked for (MainActivity unbinds [connection] when it is). */
    @JvmField
    var bound = false

    @JvmField
    val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val listener = deathListener ?: return
            try {
                service?.linkToDeath(listener, 0)
            } catch (e: RemoteException) {
                // The process died already: the listener's rebind does not run, so rebind here.
                listener.binderDied()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) = Unit
    }
}
