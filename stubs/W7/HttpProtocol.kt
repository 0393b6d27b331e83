// Stand-in for the HTTP client's protocol enum that app.AppHelper.parseStatusLine names; no HTTP
// client library is a dependency of this build.
package W7

enum class HttpProtocol {
    HTTP_1_0,
    HTTP_1_1
}
