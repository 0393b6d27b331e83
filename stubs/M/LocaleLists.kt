// Stand-in for androidx.core's locale-list internals (the platform LocaleList wrapper and the
// LocaleListCompat built on it) that app.AppHelper.getCountryCode names; androidx keeps them
// package-private, so these wrap the public LocaleListCompat.
package M

import androidx.core.os.LocaleListCompat
import java.util.Locale

class LocaleListHolder(@JvmField val locales: LocaleListCompat)

class LocaleListWrapper(private val holder: LocaleListHolder) {
    fun size(): Int = holder.locales.size()

    fun get(index: Int): Locale = requireNotNull(holder.locales.get(index)) { "no locale at $index" }
}
