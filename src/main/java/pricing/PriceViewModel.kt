package pricing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.banner.BillingPeriod
import app.banner.IapIdTagModel
import app.billing.BillingManager
import app.media.util.AppUtils
import text.StringUtils
import java.util.Locale
import java.util.regex.Pattern

class PriceViewModel(application: Application) : AndroidViewModel(application) {

    /** Billing manager instance, may be null. */
    val billing: BillingManager? = BillingManager.getInstance(application)

    /** The currently selected billing period. */
    var selectedPeriod: BillingPeriod? = null

    var isEligible = false

    /** The last full price string built by [buildPriceInfo]. */
    var lastPrice: String = ""

    /** Product list from [AppUtils], loaded once if not loaded yet. */
    val products: ArrayList<IapIdTagModel>? = run {
        // A parse failure leaves adList null, so a later instance retries.
        if (AppUtils.adList == null) {
            try {
                AppUtils.adList = AppUtils.parseProductList()
            } catch (_: Exception) { }
        }
        AppUtils.adList
    }

    /** Finds the [IapIdTagModel] for the currently selected period. */
    fun findSelectedProduct(): IapIdTagModel? {
        val list = products ?: return null
        val period = selectedPeriod ?: return null
        // Products match when their duration equals the period's ordinal.
        return list.firstOrNull { it.duration == period.ordinal }
    }

    /**
     * Builds price display strings.
     * Uses the billing manager's offer details when available,
     * falls back to parsing the product's price string.
     *
     * @param tag The selected IAP product
     * @param variant number of days the price is spread over
     * @return [PriceInfo] with current price and per-day price
     */
    fun buildPriceInfo(tag: IapIdTagModel, variant: Int): PriceInfo {
        // Requires a non-empty tagList.
        val offerDetails = billing?.getOfferDetails(tag.id, tag.tagList[0])
        if (offerDetails == null) {
            // Fallback: parse the product's price string
            val fullPrice = tag.price
            lastPrice = fullPrice
            return try {
                // Yields -1 when no digit is present; the resulting failure falls through to an
                // empty day price.
                val numberStart = fullPrice.indexOfFirst { it.isDigit() }
                val symbol = StringUtils.prefix(numberStart, fullPrice)
                val amount = fullPrice.substring(numberStart).toFloat() / variant
                // Locale.ENGLISH keeps '.' as the decimal mark so only the inserted commas group
                // digits.
                val dayPrice = addThousandsSeparators(String.format(Locale.ENGLISH, "$symbol%.2f", amount))
                PriceInfo(fullPrice, dayPrice)
            } catch (_: Exception) {
                PriceInfo(fullPrice, "")
            }
        }

        // Use the billing manager's offer details
        val formatted = offerDetails.formattedPrice
        return try {
            // If there is no digit this is -1, so the substring throws and the catch keeps the raw
            // formatted price.
            val numberStart = formatted.indexOfFirst { it.isDigit() }
            val symbol = formatted.substring(0, numberStart)
            // Converts micros to units, e.g. 4_990_000 becomes 4.99.
            val amount = offerDetails.priceAmountMicros / 1_000_000f
            val current = addThousandsSeparators(String.format(Locale.ENGLISH, "$symbol%.2f", amount))
            lastPrice = current
            PriceInfo(current, String.format(Locale.ENGLISH, "$symbol%.2f", amount / variant).let { addThousandsSeparators(it) })
        } catch (_: Exception) {
            lastPrice = formatted
            PriceInfo(formatted, "")
        }
    }

    /** Returns whether the selected period is yearly and the billing manager reports the offer at [variant] as eligible. */
    fun hasIntroOffer(variant: Int): Boolean {
        if (selectedPeriod != BillingPeriod.YEARLY) return false
        val tag = findSelectedProduct() ?: return false
        return billing?.isOfferEligible(tag.id, tag.tagList[variant]) == true
    }

    companion object {
        /** Inserts a comma between each group of three digits, counted from the right. */
        @JvmStatic
        fun addThousandsSeparators(price: String): String {
            return try {
                // The string is reversed so groups of three are counted from the right. With two
                // fraction digits, "$1234.56" reverses to "65.4321" and regroups to "$1,234.56".
                val m = Pattern.compile("(\\d{3})(?=\\d)")
                    .matcher(StringBuilder(price).reverse().toString())
                StringBuilder(m.replaceAll("$1,")).reverse().toString()
            } catch (_: Exception) {
                price
            }
        }
    }
}
