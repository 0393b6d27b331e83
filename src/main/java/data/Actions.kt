package data

import com.bumptech.glide.d_2

/**
 * The intent actions that the notification and the widgets send to MainActivity to open a page.
 * Their text is hidden in this build (d_2.n of blank values), so they are all equal, and equal to
 * the other hidden NOTIFY_/WIDGET_ actions: MainActivity cannot tell them apart.
 */
object Actions {
    /** Notification: open the booster page. */
    @JvmStatic
    fun notifyHomeAction(): String = d_2.n("", "")

    /** Notification: open the equalizer page. */
    @JvmStatic
    fun notifyMusicAction(): String = d_2.n("", "")

    /** Widget: open the booster page. */
    @JvmStatic
    fun widgetHomeAction(): String = d_2.n("", "")

    /** Widget: open the equalizer page. */
    @JvmStatic
    fun widgetMusicAction(): String = d_2.n("", "")
}
