package app.dialog3

import android.graphics.drawable.Drawable

/** One app in the player chooser (also named OptionItem, MusicPlayerInfo, picker.AppItem). */
class AppItem {
    @JvmField
    var icon: Drawable? = null
    @JvmField
    var label: String = ""
    @JvmField
    var packageName: String? = null
}
