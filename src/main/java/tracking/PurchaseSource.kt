package tracking

// Where an IAP screen was opened from (its `from` extra), as reported in the iap_ratio event.
enum class PurchaseSource {
    SIDEBAR,
    FAQ,
    NEW,
    SKIN,
    MAIN,
    NOTIFICATION
}
