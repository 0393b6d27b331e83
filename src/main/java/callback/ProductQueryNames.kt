/*
 * Extension names over Play Billing's ProductDetails and the app's ProductModel, each forwarding
 * straight to an existing property, so the query code reads one vocabulary; nothing is converted.
 */
package callback

import app.billing2.OfferDetail
import app.billing2.PriceModel
import app.billing2.ProductModel
import com.android.billingclient.api.ProductDetails

// The names EventHandler's product-query kind reads, on the library's ProductDetails and on the
// app's ProductModel.

fun ProductDetails.oneTimeOffer(): ProductDetails.OneTimePurchaseOfferDetails? = oneTimePurchaseOfferDetails

val ProductDetails.offerDetails: List<ProductDetails.SubscriptionOfferDetails>?
    get() = subscriptionOfferDetails

/**
 * Prices are in micros: a price of 1.99 reads 1990000.
 */
val ProductDetails.OneTimePurchaseOfferDetails.priceMicros: Long
    get() = priceAmountMicros

val ProductDetails.SubscriptionOfferDetails.pricing: ProductDetails.PricingPhases
    get() = pricingPhases

val ProductDetails.SubscriptionOfferDetails.tags: List<String>
    get() = offerTags

val ProductDetails.PricingPhase.priceMicros: Long
    get() = priceAmountMicros

/**
 * Setters write through to the model's own fields, so assigning productId changes name.
 */
var ProductModel.productId: String?
    get() = name
    set(value) {
        name = value
    }

var ProductModel.offers: ArrayList<OfferDetail>
    get() = entries
    set(value) {
        entries = value
    }

var ProductModel.price: PriceModel?
    get() = defaultPrice
    set(value) {
        defaultPrice = value
    }
