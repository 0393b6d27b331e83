// Stand-in for the HTTP client's parsed status line that app.AppHelper.parseStatusLine builds; no
// HTTP client library is a dependency of this build.
package D2

import W7.HttpProtocol

class HttpResponse(
    @JvmField val protocol: HttpProtocol,
    @JvmField val message: String,
    @JvmField val code: Int,
    @JvmField val kind: Int
)
