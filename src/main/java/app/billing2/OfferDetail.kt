package app.billing2

// One offer of a subscription product: the offer id the buy flow passes to the store, its price
// phases and its tags.
class OfferDetail {
    var offerId: String = ""
    var prices: ArrayList<PriceModel> = ArrayList()
    var tags: ArrayList<String> = ArrayList()

    /** The price phases under the name EventHandler's product query uses. */
    var phases: ArrayList<PriceModel>
        get() = prices
        set(value) {
            prices = value
        }
}
