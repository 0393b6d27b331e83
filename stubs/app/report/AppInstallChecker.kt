// Stand-in for the ad SDK's event reporter (app.task.TaskRunnable kinds 15 and 16): builds the
// event's parameters and writes them to the log.
package app.report

import android.content.Context
import android.util.Log

object AppInstallChecker {
    @JvmStatic
    fun buildParams(
        eventKey: String, vastData: String?, packageName: String?, creative: Any?, trackers: Any?,
        clickTrackers: Any?, impressionTrackers: Any?, viewabilityFailed: Any?, payload: Any?,
        viewUnavailable: Any?, amount: Any?, conversionValue: Any?, enabled: Boolean, context: Context
    ): Map<String, Any?> = linkedMapOf(
        "event" to eventKey, "vast" to vastData, "package" to packageName, "creative" to creative,
        "trackers" to trackers, "clickTrackers" to clickTrackers, "impressionTrackers" to impressionTrackers,
        "viewabilityFailed" to viewabilityFailed, "payload" to payload, "viewUnavailable" to viewUnavailable,
        "amount" to amount, "conversionValue" to conversionValue, "enabled" to enabled
    )

    @JvmStatic
    fun send(context: Context, params: Map<String, Any?>) {
        Log.d("AdEventReport", params.toString())
    }
}
