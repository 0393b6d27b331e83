package callbacks

import callback.Action

// A screen waiting for the subscription SKUs: runs the buy step the billing answer decides.
interface SkuProvider {
    fun onBillingEvent(event: Action)
}
