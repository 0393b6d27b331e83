// Stand-in for the core library's typeface compat implementation (app.tasks.DispatchRunnable kind
// 21): builds a typeface from fetched font results.
package app.typeface

import android.content.Context
import android.graphics.Typeface
import androidx.core.graphics.TypefaceCompat
import androidx.core.provider.FontsContractCompat

object TypefaceHelper {
    class Impl {
        fun createTypeface(context: Context, fonts: Array<FontsContractCompat.FontInfo>, style: Int): Typeface? =
            TypefaceCompat.createFromFontInfo(context, null, fonts, style)
    }

    @JvmField
    val impl = Impl()
}
