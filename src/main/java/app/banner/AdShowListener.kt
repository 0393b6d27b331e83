package app.banner

// Outcome of showing a full-screen ad (MainActivity's ad: CallbackHolder).
interface AdShowListener {
    fun onAdShowSucceeded()
    fun onAdShowFailed()

    /** The main screen's name for [onAdShowFailed] (MainActivityHandler 5). */
    fun onAdFailed() = onAdShowFailed()

    fun onAdDismissed()
}
