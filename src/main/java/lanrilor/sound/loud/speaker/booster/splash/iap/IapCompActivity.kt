/*
 * Subscription screen that fills a monthly price label, a yearly price label and a discount badge
 * from billing product data. onViewsReady looks up the three text views and sets the badge text.
 * refreshState later writes prices into them and skips any view that is still null. Products are
 * matched to a label by duration: 1 for monthly, 0 for yearly, and any other value is ignored.
 */
package lanrilor.sound.loud.speaker.booster.splash.iap

import androidx.appcompat.widget.AppCompatTextView
import app.billing.BillingManager
import callback.Action
import app.banner.BillingPeriod
import app.purchase.PurchaseBaseActivity
import lanrilor.sound.loud.speaker.booster.R

class IapCompActivity : PurchaseBaseActivity() {

    override fun isPremiumFlow(): Boolean = false

    override fun onSelectionReset() {
        // Does nothing while billing is null.
        viewModel.billing?.let { BillingManager.subscribeAll(it) }
    }

    override fun refreshState() {
        val billingManager = viewModel.billing ?: return
        val iapIdTags = viewModel.products ?: return

        iapIdTags.forEach { tagModel ->
            val id = tagModel.id
            val tags = tagModel.tagList
            // tags[0] names the offer used for the price lookup. An empty list throws here, and a
            // non-String element fails the cast.
            val offer = billingManager.getOfferDetails(id, tags[0] as String)
            val defaultPeriod = BillingPeriod.MONTHLY
            var fallback: String? = tagModel.price
            val discountVisible: Boolean
            when (tagModel.duration) {
                1 -> {
                    // Shows the store's formatted price, or the product's own price when no offer
                    // details exist. tags[1] then names the discount offer, and eligibility for it
                    // shows the badge (0, VISIBLE) or removes it (8, GONE).
                    monthlyPriceView?.text = offer?.formattedPrice ?: fallback
                    fallback = tags[1] as String
                    discountVisible = billingManager.isOfferEligible(tagModel.id, fallback)
                    discountBadgeView?.visibility =
                        when {
                            discountVisible -> 0
                            else -> 8
                        }
                }

                0 -> {
                    yearlyPriceView?.text = offer?.formattedPrice ?: fallback
                }

                else -> {}
            }
        }
    }

    override fun buildProductId(productId: String, args: List<String>): String? {
        val subOfferId = args.getOrNull(1) ?: return null
        // Returns the second argument only when the offer is eligible. Fewer than two args, or an
        // ineligible offer, gives null.
        return if (BillingManager.getInstance(this).isOfferEligible(productId, subOfferId)) subOfferId else null
    }

    override fun onBillingEvent(action: Action) {
        action.invoke()
    }

    override fun updateUi() {

    }

    override fun onDurationChanged(duration: BillingPeriod) {
    }

    override fun isBillingReady(): Boolean = isFreeMode

    override fun isValidSubscription(): Boolean {
        return true
    }

    override fun getLayoutRes(): Int {
        val isTallScreen = this.isTallScreen()
        val layoutRes = if (isTallScreen) {
            R.layout.activity_iap_comp_tall
        } else {
            R.layout.activity_iap_comp
        }
        return layoutRes
    }

    @JvmField
    var discountBadgeView: AppCompatTextView? = null
    @JvmField
    var monthlyPriceView: AppCompatTextView? = null
    @JvmField
    var yearlyPriceView: AppCompatTextView? = null

    override fun onViewsReady() {
        discountBadgeView = findViewById<AppCompatTextView>(R.id.tv_discount)
        monthlyPriceView = findViewById<AppCompatTextView>(R.id.tv_monthly_price)
        yearlyPriceView = findViewById<AppCompatTextView>(R.id.tv_yearly_price)
        discountBadgeView?.text = getString(R.string.off_percent, "3")
    }
}
