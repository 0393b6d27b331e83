package app.audio2

import functions.Action

/** Dismiss callback of the dim overlays (AppUtils.showOverlay): runs the caller's action once the overlay is gone. */
class DismissListener(@JvmField val action: Action, @JvmField val kind: Int) {
    fun onDismiss() {
        action()
    }
}
