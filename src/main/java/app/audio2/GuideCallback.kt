package app.audio2

import app.volume.ui.ActionDispatcher

/** Runs [action] when the equalizer guide overlay is closed ([kind] 0: the only use). */
class GuideCallback(private val action: ActionDispatcher, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) action.invoke()
    }
}
