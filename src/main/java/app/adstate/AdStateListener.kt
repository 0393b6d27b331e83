package app.adstate

// State changes of a full-screen ad while it is up.
interface AdStateListener {
    fun onAdShowing()
    fun onAdClicked()
}
