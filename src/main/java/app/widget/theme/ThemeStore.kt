package app.widget.theme

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the widget theme style in use, null until one is chosen. Its only reader is mode 21 of
 * app.sequence.SwitchFunction (booster on and a theme in use), a mode nothing creates; nothing
 * in this tree chooses a style here, so the state stays null.
 */
class ThemeStore private constructor() {
    private val state = MutableStateFlow<ThemeStyle?>(null)

    fun getState(): StateFlow<ThemeStyle?> = state

    companion object {
        @JvmStatic
        val instance: ThemeStore = ThemeStore()
    }
}
