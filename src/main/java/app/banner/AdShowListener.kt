package app.banner

// Outcome of showing a full-screen ad (MainActivity's ad: CallbackHolder).
interface AdShowListener {
    fun onAdShowSucceeded()
    fun onAdShowFailed()
    fun onAdDismissed()
}
