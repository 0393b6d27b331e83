package keepalive

import android.app.Service
import android.os.Binder

/**
 * Binder of the keep-alive service: a client that binds links to its death and so learns when the
 * service's process is gone. Its descriptor names the service it belongs to.
 */
class DeathBinder(@JvmField val service: Service) : Binder() {
    override fun getInterfaceDescriptor(): String = service.javaClass.name
}
