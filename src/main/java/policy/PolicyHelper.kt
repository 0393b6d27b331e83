package policy

import android.app.Activity
import android.content.Intent
import ltd.sd.common.core.activity.PolicyActivity

/** Opens the privacy policy page. */
object PolicyHelper {
    @JvmStatic
    fun openPolicy(activity: Activity, title: String, color: Int, url: String) {
        AppInstallChecker.policyUrl = url
        val intent = Intent(activity, PolicyActivity::class.java)
            .putExtra("url", url)
            .putExtra("title", title)
            .putExtra("color", color)
        activity.startActivity(intent)
    }
}
