package app.dialog2

/** Told when the user takes a dialog's action (LanguageFragment: the keep-alive request). */
interface DialogActionListener {
    fun onAction()
}
