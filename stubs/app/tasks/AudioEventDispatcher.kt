// Stand-in for media3's audio renderer event dispatcher (its listener leads to the player), named
// by the player kinds of app.tasks.SwitchTask and app.tasks.ActionTask.
package app.tasks

import player.ComponentListener

class AudioEventDispatcher(@JvmField val listener: ComponentListener) {
    /** The playback thread's handler events are posted to (null: no player thread). */
    @JvmField
    var handler: android.os.Handler? = null
}
