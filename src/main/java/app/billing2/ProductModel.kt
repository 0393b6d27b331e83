/*
 * Describes a product whose price lookup depends on its type: for "subs" it searches the offer
 * entries, and for any other type it answers from defaultPrice and accepts every tag.
 */
package app.billing2

import com.android.billingclient.api.ProductDetails

class ProductModel {
    var type: String? = null
    var name: String? = null
    var details: ProductDetails? = null
    lateinit var entries: ArrayList<OfferDetail>
    var defaultPrice: PriceModel? = null

    /**
     * Returns the first price of the first entry that has exactly one tag and that tag matches, or
     * of any single-tagged entry when tag is empty; returns null if none matches or that entry has
     * no prices. entries must be assigned before a "subs" lookup.
     */
    fun getPriceForTag(tag: String): PriceModel? {
        if (type == "subs") {
            for (item in entries) {
                val tags = item.tags
                if (tags.size == 1 && (tag.isEmpty() || tags.contains(tag))) {
                    return item.prices.firstOrNull()
                }
            }
        } else {
            return defaultPrice
        }
        return null
    }

    fun hasTag(tag: String): Boolean {
        if (tag.isEmpty()) {
            return true
        }
        if (type == "subs") {
            for (item in entries) {
                if (item.tags.contains(tag)) {
                    return true
                }
            }
            return false
        } else {
            return true
        }
    }
}
