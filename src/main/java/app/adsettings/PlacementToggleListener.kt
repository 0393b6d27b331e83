/*
 * Does the same rebuild as PlacementCheckListener but over the static locationChecked and
 * locationNames arrays. It writes the result to selectedLocations and to ConfigCache.extraCache
 * with its preference key, and it does not refresh the summary views.
 */
package app.adsettings

import android.widget.CompoundButton
import app.permission.PermissionHelper
import lanrilor.sound.loud.speaker.booster.producelib.encrypt.DebugAdActivity

class PlacementToggleListener(
    val index: Int,
    val activity: DebugAdActivity
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        DebugAdActivity.locationChecked[index] = isChecked
        val sb = StringBuilder().append(com.bumptech.glide.d_2.n("", ""))
        // locationChecked must be at least as long as locationNames, or the loop throws.
        for (i in DebugAdActivity.locationNames.indices) {
            if (DebugAdActivity.locationChecked[i]) {
                sb.append(DebugAdActivity.locationNames[i]).append(com.bumptech.glide.d_2.n("", ""))
            }
        }
        if (sb.isNotEmpty() && sb[sb.length - 1] == ',') {
            sb.deleteCharAt(sb.length - 1)
        }
        sb.append(com.bumptech.glide.d_2.n("", ""))
        // The static field is set before the cache block so extraCache reads the new string.
        DebugAdActivity.selectedLocations = sb.toString()
        ConfigCache.lock.getInstance(activity).apply {
            extraCache = DebugAdActivity.selectedLocations
            PermissionHelper.getPrefs(activity).putString2(ConfigCache.defaultNine, extraCache)
        }
    }
}
