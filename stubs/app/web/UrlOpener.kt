// Stand-in for an ad SDK's landing-page opener under a renamed name (app.volume.ui.ClickHandler2
// kind 10): it opens the url in the browser.
package app.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

object UrlOpener {
    @JvmStatic
    fun open(url: String, referrer: String?, extras: Any?, listener: Any?, context: Context) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            Log.d("AdSdkStub", "open $url", e)
        }
    }
}
