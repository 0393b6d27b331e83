/*
 * Records one checkbox change in a shared selection array, rebuilds the checked option names as a
 * string, and stores it in the DebugAdActivity static field matching the preference key. It then
 * refreshes the summary views and copies all five selection strings into ConfigCache and
 * preferences. The cache therefore mirrors every static field, not only the one just changed.
 */
package app.adsettings

import android.widget.CompoundButton
import app.permission.PermissionHelper
import lanrilor.sound.loud.speaker.booster.producelib.encrypt.DebugAdActivity

class PlacementCheckListener(
    val checked: BooleanArray,
    val index: Int,
    val options: Array<String>,
    val key: String,
    val activity: DebugAdActivity
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        checked[index] = isChecked
        val sb = StringBuilder().append(com.bumptech.glide.d_2.n("", ""))
        // checked must be at least as long as options or this loop throws. Checked options are
        // added in array order, each followed by the separator, so [true, false, true] over [a, b,
        // c] yields a, separator, c, separator.
        for (i in options.indices) {
            if (checked[i]) {
                sb.append(options[i]).append(com.bumptech.glide.d_2.n("", ""))
            }
        }
        // A trailing comma is removed only if the separator ends in one; with nothing checked,
        // only the opening and closing values remain.
        if (sb.isNotEmpty() && sb[sb.length - 1] == ',') {
            sb.deleteCharAt(sb.length - 1)
        }
        sb.append(com.bumptech.glide.d_2.n("", ""))
        // A key matching none of the five leaves every field unchanged, yet the cache below is
        // still rewritten from the current statics.
        when (key) {
            DebugAdActivity.prefKeyExtra -> DebugAdActivity.selectedPlacements = sb.toString()
            DebugAdActivity.prefKeyMain -> DebugAdActivity.selectedNetworks = sb.toString()
            DebugAdActivity.prefKeyInterstitial -> DebugAdActivity.selectedTypes = sb.toString()
            DebugAdActivity.prefKeyTest -> DebugAdActivity.selectedFormats = sb.toString()
            DebugAdActivity.prefKeyBanner -> DebugAdActivity.selectedSources = sb.toString()
        }
        activity.updateSummaryViews()
        ConfigCache.lock.getInstance(activity).apply {
            primaryCache = DebugAdActivity.selectedNetworks
            secondaryCache = DebugAdActivity.selectedFormats
            tertiaryCache = DebugAdActivity.selectedPlacements
            quaternaryCache = DebugAdActivity.selectedSources
            auxCache = DebugAdActivity.selectedTypes
            PermissionHelper.getPrefs(activity).putString2(ConfigCache.primaryKey, primaryCache)
            PermissionHelper.getPrefs(activity).putString2(ConfigCache.secondaryKey, secondaryCache)
            PermissionHelper.getPrefs(activity).putString2(ConfigCache.defaultSeven, tertiaryCache)
            PermissionHelper.getPrefs(activity).putString2(ConfigCache.defaultEight, quaternaryCache)
            PermissionHelper.getPrefs(activity).putString2(ConfigCache.auxKey, auxCache)
        }
    }
}
