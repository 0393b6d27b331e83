package app.util

import android.os.Build
import androidx.lifecycle.d0_2
import app.language.LanguageFragment
import g7.k_2
import java.util.Locale
import t7.a_2

class SelectorSupplier(val selector: Int) : a_2 {
    override operator fun invoke(): Any {
        return when (selector) {
            0 -> d0_2()
            1 -> {
                // Reading the list makes sure LanguageFragment's statics are initialized.
                LanguageFragment.LANGUAGES
                k_2.a
            }
            // Lowercasing with Locale.ROOT keeps the value independent of the device language; a
            // null value becomes an empty string.
            2 -> Build.BRAND?.lowercase(Locale.ROOT) ?: ""
            else -> Build.MANUFACTURER?.lowercase(Locale.ROOT) ?: ""
        }
    }
}
