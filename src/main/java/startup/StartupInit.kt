package startup

import ads.util.AdUtils
import install.InstallInfoStore

/** Start-up work of the Application: records this launch in the install record, once per process. */
object StartupInit {
    @Volatile
    private var done = false

    @JvmStatic
    fun run() {
        if (done || !StartupConfig.getInstance().enabled) return
        val context = AdUtils.application ?: return
        InstallInfoStore.getInstance().recordLaunch(context)
        done = true
    }
}
