package tracking

// Which IAP screen sold the plan (iap_ratio event): the free-mode exit offer, a valid-subscription
// screen, or the regular one.
enum class PurchaseState {
    EXITPOP,
    VALID,
    REGULAR
}
