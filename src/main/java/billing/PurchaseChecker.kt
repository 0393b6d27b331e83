package billing

import android.content.Context
import app.billing.BillingManager

/** Before the purchase screen opens (AppUtils.startIapActivity): asks the store again for the owned purchases. */
class PurchaseChecker private constructor() {
    fun check(context: Context) = BillingManager.queryPurchases(BillingManager.getInstance(context))

    companion object {
        @JvmField
        val instance = PurchaseChecker()
    }
}
