package app.adstate

// State changes of a full-screen ad while it is up.
interface AdStateListener {
    fun onAdShowing()

    /** The main screen's name for [onAdShowing] (MainActivityHandler 5). */
    fun onAdShow() = onAdShowing()

    fun onAdClicked()
}
