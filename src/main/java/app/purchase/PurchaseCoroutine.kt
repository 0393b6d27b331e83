package app.purchase

import android.content.Context
import app.billing.BillingConnection
import app.billing.BillingManager
import kotlinx.coroutines.CoroutineScope

// Runs on IO as a billing sync or a buy flow starts: writes to the app log what the store
// offers and whether the user is premium.
class PurchaseCoroutine(val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = BillingManager.getInstance(context)
        BillingConnection.logStep(
            context,
            "sub ${manager.subProducts.size} inApp ${manager.inAppProducts.size} premium ${BillingManager.isPremium(manager)}"
        )
    }
}
