package app.billing

// Told whether the store supports a billing feature (BillingConnection.observe).
fun interface FeatureCallback {
    fun onFeatureResult(supported: Boolean)
}
