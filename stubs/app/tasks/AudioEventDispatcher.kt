// Stand-in for media3's audio renderer event dispatcher (its listener leads to the player), named
// by the player kinds of app.tasks.SwitchTask and app.tasks.ActionTask.
package app.tasks

import player.ComponentListener

class AudioEventDispatcher(@JvmField val listener: ComponentListener)
