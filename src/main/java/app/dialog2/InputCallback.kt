package app.dialog2

/** Answer of an [InputDialog]: the confirmed name, or the cancel button. */
interface InputCallback {
    /** The user confirmed [name] (not empty, not already used). */
    fun onInput(name: String)

    /** The user cancelled. */
    fun onClicked()
}
