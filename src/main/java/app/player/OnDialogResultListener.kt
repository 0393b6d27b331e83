package app.player

/** Answer of the "no player / player lost" prompt: true = confirmed (also named picker.OnPickerResultListener). */
fun interface OnDialogResultListener {
    fun onResult(confirmed: Boolean)
}
