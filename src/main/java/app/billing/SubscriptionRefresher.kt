package app.billing

import ads.util.AdUtils

class SubscriptionRefresher(
    val manager: BillingManager
) {
    fun refresh() {
        try {
            for (refresher in manager.pendingRefreshers) {
                refresher.runStartupChecks()
            }
        } catch (e: Throwable) {
            AdUtils.logError("iarncqpi", e)
        }
    }
}
