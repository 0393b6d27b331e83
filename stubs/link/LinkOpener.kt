// Stand-in for the ad SDK's click-through link opener (callback.EventHandler.onAdClick).
package link

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

object LinkOpener {
    @JvmStatic
    fun open(url: String, trackingUrl: String?, packageName: String?, extra: Any?, context: Context) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            Log.w("LinkOpener", "cannot open $url", e)
        }
    }
}
