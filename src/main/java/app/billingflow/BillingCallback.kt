package app.billingflow

// Told when a billing request fails (a purchase query, a buy flow).
interface BillingCallback {
    fun onBillingError(message: String?)
}
