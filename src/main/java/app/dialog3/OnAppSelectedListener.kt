package app.dialog3

/** Told which app was picked in the player chooser (also named OptionSelectedListener, OnMusicPlayerSelectedListener). */
fun interface OnAppSelectedListener {
    fun onAppSelected(item: AppItem)
}
