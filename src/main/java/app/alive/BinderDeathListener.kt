/*
 * Death recipient that rebinds the keep-alive service through BinderKeeper's shared connection,
 * only while an application is set and a binding is still wanted.
 */
package app.alive

import android.content.Context
import android.content.Intent
import android.os.IBinder
import lanrilor.sound.loud.speaker.booster.alive.BinderDeathService

/** The keep-alive service's process died while bound: bind again, which restarts it. */
class BinderDeathListener : IBinder.DeathRecipient {
    override fun binderDied() {
        val app = BinderKeeper.application ?: return
        if (!BinderKeeper.bound) return
        try {
            app.bindService(Intent(app, BinderDeathService::class.java), BinderKeeper.connection, Context.BIND_AUTO_CREATE)
        } catch (e: RuntimeException) {
            // A failed bind clears the flag, so no later rebind or unbind is tried.
            BinderKeeper.bound = false
        }
    }
}
