package billing

import app.billing.BillingManager

/** The premium state where no Context is at hand (the floating menu's log): level 1 with a subscription, else 0. */
class PurchaseState private constructor() {
    class State(@JvmField val level: Int)

    fun getState(): State {
        val manager = BillingManager.instance
        return State(if (manager != null && BillingManager.isPremium(manager)) 1 else 0)
    }

    companion object {
        @JvmField
        val instance = PurchaseState()
    }
}
