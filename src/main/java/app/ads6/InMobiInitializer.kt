/*
 * Guards the InMobi SDK startup shared by all callers with two flags and reports the result to the
 * given slot. If the SDK already reports itself initialized, the slot gets true at once. Otherwise
 * one init task is dispatched on the UI thread. The @JvmField names expose adapter class names.
 */
package app.ads6

import android.app.Activity
import app.task.DispatchTask
import com.inmobi.sdk.InMobiSdk
import org.json.JSONObject

internal object InMobiInitializer {
    @JvmField
    val bannerAdapterName: String = InMobiBannerAdapter::class.java.name
    @JvmField
    val nativeAdapterName: String = BoostType::class.java.name
    @JvmField
    val interstitialAdapterName: String = InterstitialAdSlot::class.java.name
    @JvmField
    val kotlinIntrinsicsName: String = NativeCardKey::class.java.name
    @JvmField
    val nativeLoaderName: String = GainAnimatorListener::class.java.name
    private var loading: Boolean = false
    private var initialized: Boolean = false

    fun initialize(activity: Activity, account_id: String, slot: BannerAdSlot) {
        if (initialized || InMobiSdk.isSDKInitialized()) {
            slot.onResult(true)
            return
        }
        // A call that overlaps a pending init gets false at once; it is not queued to wait for the
        // result.
        if (loading) {
            slot.onResult(false)
            return
        }
        // Set before dispatching so that overlapping calls see it; cleared when the result comes
        // back or on a throw, so a later call can retry.
        loading = true
        try {
            JSONObject().run {
                // The callback clears loading before forwarding the result, so a failed init can
                // be retried later.
                activity.runOnUiThread(DispatchTask(activity, account_id, this, AdSessionConfig { loading = false; slot.onResult(it) }, 5))
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            loading = false
            slot.onResult(false)
        }
    }
}
