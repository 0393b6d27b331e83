package skus

// One product of a finished buy flow: the product details as text and the offer bought.
data class SkuProductDetails(val productInfo: String, val offerId: String?)
