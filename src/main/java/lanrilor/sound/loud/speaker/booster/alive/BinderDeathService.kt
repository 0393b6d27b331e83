/*
 * Bound service that gives every binding client the one DeathBinder created along with the service
 * instance.
 */
package lanrilor.sound.loud.speaker.booster.alive

import android.app.Service
import android.content.Intent
import android.os.IBinder
import keepalive.DeathBinder

class BinderDeathService : Service() {
    val binder: DeathBinder = DeathBinder(this)

    override fun onBind(intent: Intent): IBinder {
        return binder
    }
}
