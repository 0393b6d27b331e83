/*
 * Reads the edit text as a Long on click and saves it to one of two ConfigCache fields and to that
 * field's preference key, chosen by mode.
 */
package app.adsettings

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.permission.PermissionHelper
import lanrilor.sound.loud.speaker.booster.producelib.encrypt.DebugAdActivity

class LongConfigClickListener(
    val text: AppCompatEditText,
    val activity: DebugAdActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Mode 0 targets longCacheA with key defaultTen; every other mode value, not only 1,
        // targets longCacheB with key defaultEleven.
        when (mode) {
            0 -> {
                // toLongOrNull gives null for empty, decimal or out-of-range text such as "4.2",
                // and then nothing is stored and no message appears; "42" stores 42.
                val l = text.text.toString().toLongOrNull()
                if (l != null) {
                    ConfigCache.lock.getInstance(activity).apply {
                        longCacheA = l
                        PermissionHelper.getPrefs(context).putLong2(l, ConfigCache.defaultTen)
                    }
                }
            }
            else -> {
                val l = text.text.toString().toLongOrNull()
                if (l != null) {
                    ConfigCache.lock.getInstance(activity).apply {
                        longCacheB = l
                        PermissionHelper.getPrefs(context).putLong2(l, ConfigCache.defaultEleven)
                    }
                }
            }
        }
    }
}
