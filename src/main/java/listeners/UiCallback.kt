package listeners

// Work handed to the UI thread by AppUtils.initRef.
fun interface UiCallback {
    fun onUi()
}
