package app.volume.ui

import app.prompt.PromptManager

/**
 * A small `() -> Unit` step by [kind]: 1 = the "nothing more to do" default of the knob
 * animations; 3 = after the equalizer's dim overlay closes, the held prompt is released; 2 = the
 * same after the settings' new-feature overlay (OverlayResultCallback).
 */
class EffectType(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> Unit
            2, 3 -> PromptManager.popupDismissListener.onDismiss()
        }
    }
}
