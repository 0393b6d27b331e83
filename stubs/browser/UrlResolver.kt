// Stand-in for the VK myTarget SDK's link opener (ad.parser.BridgeListener.openExternal): opens a
// URL with ACTION_VIEW, in the given browser package when one is named.
package browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

object UrlResolver {
    @JvmStatic
    fun openInBrowser(url: String?, packageName: String?, referrer: Any?, extras: Bundle?, context: Context): Boolean {
        if (url.isNullOrEmpty()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (packageName != null) intent.setPackage(packageName)
        if (extras != null) intent.putExtras(extras)
        if (referrer != null) intent.putExtra(Intent.EXTRA_REFERRER_NAME, referrer.toString())
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
