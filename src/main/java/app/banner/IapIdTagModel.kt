package app.banner

// One subscription plan of the IAP screens (AppUtils.parseProductList): product id, its offer
// tags, plan length (BillingPeriod ordinal) and the price shown when the store gives none.
data class IapIdTagModel(
    val id: String,
    val tagList: List<String>,
    val duration: Int,
    val price: String
)
