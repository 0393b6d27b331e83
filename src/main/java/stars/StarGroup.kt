package stars

import android.view.View

/**
 * The five stars of the rate dialog as one group: [selectedIndex] is the last star of the chosen
 * rating (-1 while none is chosen); [updater] animates the stars up to it.
 */
class StarGroup {
    @JvmField
    var updater: Runnable? = null

    @JvmField
    var selectedIndex = -1

    /** True while the hint animation runs; a choice stops it. */
    @JvmField
    var dragging = false

    @JvmField
    var starViews: List<View> = emptyList()

    /** A rating was chosen: [index] 0..4 is its last star. */
    fun onRatingSelected(index: Int) {
        selectedIndex = index
        dragging = false
        val anchor = starViews.firstOrNull() ?: return
        updater?.let {
            anchor.removeCallbacks(it)
            anchor.post(it)
        }
    }

    /** Before any choice, runs the stars once from first to last as a hint to tap them. */
    fun playHint() {
        if (selectedIndex >= 0 || dragging) return
        dragging = true
        starViews.forEachIndexed { i, star ->
            star.animate().setStartDelay(i * 80L).scaleX(1.25f).scaleY(1.25f).setDuration(120L)
                .withEndAction {
                    star.animate().setStartDelay(0L).scaleX(1f).scaleY(1f).setDuration(120L).start()
                    if (i == starViews.size - 1) dragging = false
                }.start()
        }
    }
}
