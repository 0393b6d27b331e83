package app.billing

import ads.util.AdUtils
import kotlinx.coroutines.CoroutineScope

class SubscriptionRefresher(
    val manager: BillingManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = refresh()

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
