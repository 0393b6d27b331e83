// Stand-in for the VK myTarget SDK's in-app browser web clients (ad.parser.BridgeListener kind 8):
// page progress and title go to the holder's toolbar.
package web

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import ad.parser.WebViewHolderState

class ClickWebViewClient(private val holder: WebViewHolderState, private val kind: Int) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        holder.urlView.text = url
    }
}

class ClickChromeClient(private val holder: WebViewHolderState, private val kind: Int) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        holder.progressBar.progress = newProgress
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        holder.titleView.text = title
        holder.titleView.visibility = android.view.View.VISIBLE
    }
}
