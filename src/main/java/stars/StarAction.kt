package stars

/** Star animations of a [StarGroup]; kind 3 pops the stars of the chosen rating. */
class StarAction(val group: StarGroup, val kind: Int) : Runnable {
    override fun run() {
        if (kind != 3) return
        val last = group.selectedIndex
        group.starViews.forEachIndexed { i, star ->
            star.animate().cancel()
            if (i <= last) {
                star.scaleX = 0.8f
                star.scaleY = 0.8f
                star.animate().setStartDelay(i * 40L).scaleX(1f).scaleY(1f).setDuration(150L).start()
            } else {
                star.scaleX = 1f
                star.scaleY = 1f
            }
        }
    }
}
