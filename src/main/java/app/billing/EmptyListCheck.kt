package app.billing

import ads.util.AdUtils

class EmptyListCheck(
    val manager: BillingManager,
    val flag: Boolean
) {
    fun check() {
        try {
            val iterator = manager.pendingRecords.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                // No entry of this list has the expected listener type.
                throw ClassCastException()
            }
        } catch (e: Throwable) {
            AdUtils.logError("iarncss", e)
        }
    }
}
