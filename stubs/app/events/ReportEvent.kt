// Stand-in for the ad SDK's ad-event report records (app.task.TaskRunnable kinds 15 and 16).
package app.events

open class ReportEvent(
    @JvmField val vastData: String?,
    @JvmField val amount: Any?,
    @JvmField val conversionValue: Any?,
    @JvmField val packageName: String?,
    @JvmField val creative: Any?,
    @JvmField val trackers: Any?,
    @JvmField val clickTrackers: Any?,
    @JvmField val impressionTrackers: Any?,
    @JvmField val viewabilityFailed: Any?,
    @JvmField val payload: Any?,
    @JvmField val viewUnavailable: Any?
)

class ExtendedReportEvent(
    vastData: String?, amount: Any?, conversionValue: Any?, packageName: String?, creative: Any?,
    trackers: Any?, clickTrackers: Any?, impressionTrackers: Any?, viewabilityFailed: Any?,
    payload: Any?, viewUnavailable: Any?,
    @JvmField val enabled: Boolean
) : ReportEvent(vastData, amount, conversionValue, packageName, creative, trackers, clickTrackers,
    impressionTrackers, viewabilityFailed, payload, viewUnavailable)
