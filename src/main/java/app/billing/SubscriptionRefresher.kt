/*
 * Reruns the manager's pending startup checks as a suspend function for launching in a coroutine;
 * the second constructor ignores its continuation.
 */
package app.billing

import ads.util.AdUtils
import kotlinx.coroutines.CoroutineScope

class SubscriptionRefresher(
    val manager: BillingManager
) : suspend (CoroutineScope) -> Unit {
    // the decompiled call passes the launch continuation (null) as a second argument
    constructor(manager: BillingManager, continuation: kotlin.coroutines.Continuation<*>?) : this(manager)

    override suspend fun invoke(scope: CoroutineScope) = refresh()

    fun refresh() {
        try {
            // toList copies first, so helpers added during the run wait for the next one.
            for (refresher in manager.pendingRefreshers.toList()) {
                refresher.runStartupChecks()
            }
        } catch (e: Throwable) {
            AdUtils.logError("iarncqpi", e)
        }
    }
}
