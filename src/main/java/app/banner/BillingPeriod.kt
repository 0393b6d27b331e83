package app.banner

// Plan length on the IAP screens; the ordinal is the product's `duration` (0 monthly, 1 yearly).
enum class BillingPeriod {
    MONTHLY,
    YEARLY
}
