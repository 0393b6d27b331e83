// Stand-in for the ad SDKs' url openers (app.click.ClickDispatcher kind 8, app.volume.ui.ClickHandler2
// kind 10, callback.EventHandler.onAdClick): opens the url in a browser.
package links

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

object UrlOpener {
    @JvmStatic
    fun open(url: String?, a: Any?, b: Any?, c: Any?, context: Context) {
        if (url.isNullOrEmpty()) return
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
