// Stand-in for the component library's version-extractor callback (AppUtils.libraryVersionComponentFromContext).
package versions

import android.content.Context

fun interface VersionExtractor {
    fun extract(context: Context): String
}
