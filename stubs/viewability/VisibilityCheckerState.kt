// Stand-in for the VK myTarget SDK's MRAID visibility checker (ad.parser.BridgeListener): told
// when the creative's page loaded and which links it opens.
package viewability

import android.util.Log
import android.webkit.WebView

class VisibilityCheckerState {
    fun onWebViewLoaded(page: WebView?) {
        Log.d("VisibilityChecker", "page loaded: $page")
    }

    fun handleUrl(url: String, banner: Any) {
        Log.d("VisibilityChecker", "link $url of $banner")
    }
}
