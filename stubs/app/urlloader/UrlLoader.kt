// Stand-in for the image loader's URL model loader, wrapping the loader it delegates to.
package app.urlloader

import app.loader.Loader
import java.net.URL

class UrlLoader(val wrapped: Any) : Loader {
    override fun handles(model: Any): Boolean = model is URL
}
