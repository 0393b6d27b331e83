package app.ads6

/** Told whether an ad SDK finished initializing (true) or failed / is still initializing (false). */
fun interface InitResultListener {
    fun onInitResult(success: Boolean)
}
