/*
 * Starts the Pangle SDK at most once per process and reports the outcome to an AdLoader2. An
 * earlier success returns true at once. A start that is already pending returns false. Otherwise a
 * config is built from the app ID and an icon, falling back to the app's own icon, and is handed
 * to a TaskRunnable on the UI thread. These state flags are shared across all callers.
 */
package ads3

import app.AppHelper
import app.ads6.AdLoader2
import app.task.TaskRunnable

import android.app.Activity

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

object PangleInitializer {

    var initSucceeded = false

    /**
     * Set before the SDK is started, so a second caller is turned away until the start fails and
     * the flag is reset.
     */
    var initStarted = false

    /**
     * Fully qualified class names of the Pangle ad request and adapter types.
     */
    val bannerSlotClassName = InMobiRequest::class.java.name
    val nativeCardSlotClassName = PangleNativeCardAd::class.java.name
    val nativeSlotClassName = NativeRequest::class.java.name
    val interstitialSlotClassName = InterstitialRequest::class.java.name
    val rewardedSlotClassName = PangleRewardedAdapter::class.java.name
    val appOpenSlotClassName = AppOpenRequest::class.java.name

    fun initialize(
        activity: Activity,
        appId: String,
        matchedCode: Int,
        callback: AdLoader2
    ) {
        // The SDK's own flag is also checked, so an SDK started elsewhere still counts as ready.
        if (initSucceeded || PAGSdk.isInitSuccess()) {
            callback.onInitResult(true)
            return
        }
        if (initStarted) {
            callback.onInitResult(false)
            return
        }
        initStarted = true
        try {
            var icon = matchedCode
            // Fall back to the application's own icon
            if (icon == 0) {
                val packageManager = activity.applicationContext.packageManager
                val pkgInfo = packageManager.getPackageInfo(activity.packageName, 0)
                icon = pkgInfo.applicationInfo!!.icon
            }
            val builder = PAGConfig.Builder()
                .appId(appId)
                .appIcon(icon)
                .debugLog(AppHelper.enabled)
            // The SDK start itself, and its final report to the callback, happen inside
            // TaskRunnable on the UI thread.
            val runnable = TaskRunnable(activity, builder.build(), callback, 21)
            activity.runOnUiThread(runnable)
        } catch (e: Throwable) {
            e.printStackTrace()
            // Resetting the flag lets a later call try again after a failure such as a missing
            // package.
            initStarted = false
            callback.onInitResult(false)
        }
    }
}
