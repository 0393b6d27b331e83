package app.billing2

// One offer of a subscription product: the offer id the buy flow passes to the store, its price
// phases and its tags.
class OfferDetail {
    var offerId: String = ""
    var prices: ArrayList<PriceModel> = ArrayList()
    var tags: ArrayList<String> = ArrayList()
}
