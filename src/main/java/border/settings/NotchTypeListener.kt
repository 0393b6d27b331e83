package border.settings

/** A style cell was chosen: its position in the list and its type name ("full", "notch", ...). */
interface NotchTypeListener {
    fun onTypeSelected(position: Int, name: String)
}
