/*
 * A function object whose result depends on the selector given at construction. Selector 0 makes a
 * new ViewModelStore, 1 touches LanguageFragment and returns Unit, 2 gives the lower-cased brand,
 * and any other value gives the lower-cased manufacturer.
 */
package app.util

import android.os.Build
import androidx.lifecycle.ViewModelStore
import app.language.LanguageFragment
import java.util.Locale

class SelectorSupplier(val selector: Int) : () -> Any {
    override operator fun invoke(): Any {
        return when (selector) {
            0 -> ViewModelStore()
            1 -> {
                // Reading the list makes sure LanguageFragment's statics are initialized.
                LanguageFragment.LANGUAGES
                Unit
            }
            // Locale.ROOT keeps the lower-casing stable across device languages; a null field
            // yields an empty string.
            2 -> Build.BRAND?.lowercase(Locale.ROOT) ?: ""
            else -> Build.MANUFACTURER?.lowercase(Locale.ROOT) ?: ""
        }
    }
}
