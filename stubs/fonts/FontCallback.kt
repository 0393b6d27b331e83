// Stand-in for the font loading callback of the core library (ResourcesCompat.FontCallback
// internals), named by app.tasks.SwitchTask kind 9.
package fonts

import android.graphics.Typeface

fun interface FontCallback {
    fun deliverTypeface(typeface: Typeface)
}
