package callbacks

// A screen showing the store's prices: redrawn when the product details change (BillingManager).
interface PriceFormatter {
    fun refreshState()
}
