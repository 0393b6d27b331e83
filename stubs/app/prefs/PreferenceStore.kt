// Stand-in for the colour picker library's preference manager (its shared preferences), named by
// app.tasks.DispatchRunnable kind 4.
package app.prefs

import android.content.Context
import android.content.SharedPreferences

class PreferenceStore(context: Context) {
    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences("com.skydoves.colorpickerpreference", Context.MODE_PRIVATE)

    companion object {
        @JvmField
        var instance: PreferenceStore? = null
    }
}
