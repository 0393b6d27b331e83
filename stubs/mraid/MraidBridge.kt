// Stand-in for the VK myTarget SDK's MRAID JavaScript bridge (ad.parser.BridgeListener): runs
// mraidbridge calls in the creative's web view.
package mraid

import android.util.Log
import android.webkit.WebView
import org.json.JSONObject

class MraidBridge(@JvmField val webView: WebView?) {
    fun evaluate(script: String) {
        webView?.evaluateJavascript(script, null)
    }

    fun setViewable(viewable: Boolean) {
        evaluate("mraidbridge.setIsViewable($viewable)")
    }

    fun reportError(command: String, message: String) {
        Log.d("MraidBridge", "$command: $message")
        evaluate("mraidbridge.fireErrorEvent(${JSONObject.quote(message)}, ${JSONObject.quote(command)})")
    }
}
