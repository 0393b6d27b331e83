package billing

import android.content.Context
import com.android.billingclient.api.Purchase
import logging.Logger2

// One purchase to acknowledge with the store (DelegatingListener.onAcknowledgeResult's target):
// the purchase, the context to ask with and the log its outcome goes to.
class AcknowledgeRequest(@JvmField val context: Context, @JvmField val purchase: Purchase) {
    @JvmField
    val logger: Logger2 = Logger2.getInstance()
}
