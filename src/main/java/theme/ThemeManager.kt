/*
 * Holds the fixed list of eight selectable themes and a cached current theme name. getCurrentTheme
 * reads the name from AppSettings on the first call and returns the cached copy afterwards, so a
 * later change in settings is not seen unless cachedName is cleared. The shared instance comes
 * from LOCK, a ThemeConfigImpl.
 */
package theme

import android.content.Context
import app.settings.AppSettings
import lanrilor.sound.loud.speaker.booster.R

class ThemeManager {
    companion object {
        @JvmField
        var instance: ThemeManager? = null
        val LOCK = ThemeConfigImpl()

        @JvmStatic
        fun getInstance(): ThemeManager = LOCK.getInstance()
    }

    fun getCurrentTheme(context: Context): String {
        if(cachedName == null)
            cachedName = AppSettings.getInstance(context).getThemeName()

        return cachedName!!
    }

    var cachedName: String? = null

    /**
     * Array order is the row order in ThemeAdapter, and the boolean is true only for the five cost
     * entries.
     */
    val themes: Array<ActionModeTask> = arrayOf(
        ActionModeTask(
            "default",
            R.drawable.thumb_default,
            false
        ), ActionModeTask(
            "cost1",
                R.drawable.cost1,
            true
        ), ActionModeTask(
            "cost5",
                R.drawable.cost5,
            true
        ), ActionModeTask(
            "cost3",
                R.drawable.cost3,
            true
        ), ActionModeTask(
            "cost4",
                R.drawable.cost4,
            true
        ), ActionModeTask(
            "cost2",
                R.drawable.cost2,
            true
        ), ActionModeTask(
            "free1",
                R.drawable.free1,
            false
        ), ActionModeTask(
            "free2",
                R.drawable.free2,
            false
        )
        )
}
