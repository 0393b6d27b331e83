// Stand-in for the component library's factory that builds a LibraryVersion from a Context
// (AppUtils.libraryVersionComponentFromContext).
package factories

import android.content.Context
import app.library.LibraryVersion
import versions.VersionExtractor

class VersionComponentFactory(val kind: Int, val name: String, val extractor: VersionExtractor) {
    fun create(context: Context): LibraryVersion = LibraryVersion(name, extractor.extract(context))
}
