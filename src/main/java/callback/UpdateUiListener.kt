package callback

/** The screen of the update flow, told when the user cancels Play's update screen. */
interface UpdateUiListener {
    fun onUpdateCanceled()
}
