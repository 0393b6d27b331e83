package tasks

import stars.StarGroup

/** Delayed work of the rate dialog; kind 21 plays the star hint once the dialog has settled. */
class DelayedAction(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            21 -> (target as StarGroup).playHint()
        }
    }
}
