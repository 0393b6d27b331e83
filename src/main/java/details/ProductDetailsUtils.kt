package details

import skus.SkuProductDetails

// Short text of a finished buy for the iap_ratio event.
object ProductDetailsUtils {
    /** The offer ids bought, joined with '-', or "None". */
    fun summarize(list: List<SkuProductDetails>?): String {
        val offers = list.orEmpty().mapNotNull { it.offerId }
        return if (offers.isEmpty()) "None" else offers.joinToString("-")
    }
}
