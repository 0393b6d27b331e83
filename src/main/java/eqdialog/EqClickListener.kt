package eqdialog

/** Listener of the EQ preset-name dialog: a click on it, and each change of the typed name. */
interface EqClickListener {
    fun onClicked()

    fun onNameChanged(s: String)
}
