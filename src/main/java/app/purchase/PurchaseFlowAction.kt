/*
 * Runs a purchase action for the purchase activity, with the branch chosen by index. Index 0 goes
 * straight to onPurchaseComplete when the billing manager holds a stored product. Otherwise it
 * looks up the selected product's ProductModel and ErrorCallback, chooses a subscription offer
 * token and builds ProductDetailsParams. While holding the shared BillingConnection, it then sets
 * the listener and connects with a ConnectCallback that carries the params. Any other index shows
 * a retry toast and unlocks the subscribe button. A failed check along the way reports through
 * notifyError or the product callback and stops the flow.
 */
package app.purchase

import P0.BillingCallback
import callback.Action
import app.billing.BillingManager
import app.billing.ErrorCallback
import app.billing2.OfferDetail
import app.billing2.ProductModel
import T7.BillingConstants
import android.text.TextUtils
import app.ui2.ToastHelper
import com.google.android.gms.internal.play_billing.zzaa
import java.util.Locale
import app.billing.BillingConnection
import app.billing.ConnectCallback
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.Builder as ProductDetailsParamsBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lanrilor.sound.loud.speaker.booster.R
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams

    internal class PurchaseFlowAction(val owner: PurchaseBaseActivity, val index: Int) :
        () -> Unit, Action {

        /**
         * Index 0 starts the purchase, and every other value takes the failure branch.
         */
        override fun invoke() {
            when (this.index) {
                0 -> {
                    val manager = owner.viewModel.billing
                    // When a stored product exists, no purchase is started and onPurchaseComplete
                    // gets two nulls.
                    if (manager?.let { BillingManager.hasAnyStoredProduct(it) } == true) {
                        owner.onPurchaseComplete(null, null)
                    } else {
                        val selected = owner.viewModel.findSelectedProduct()
                        if (selected != null) {
                            val tagList = selected.tagList
                            // productId is used below only to match a subscription offer by its
                            // tags.
                            val productId = owner.buildProductId(selected.id, tagList)
                            owner.isSubscribing = true
                            val billingManager = owner.viewModel.billing
                            // The labelled run lets each failed check return@purchase and still
                            // reach the tagList line after the block.
                            run purchase@{
                                if (billingManager == null) return@purchase

                                val id = selected.id
                                // The first entry of tagList, or an empty string when it is null;
                                // it is used only when no offer matches productId.
                                val tag = tagList[0] ?: ""
                                val productEntry = billingManager.getProductDetails(id)
                                // A missing entry is reported as code -11 with both product
                                // counts, for example "sub 2 inApp 0".
                                if (productEntry == null) {
                                    billingManager.notifyError(
                                        -11,
                                        String.format(
                                            Locale.ENGLISH, "sub %d inApp %d", billingManager.subProducts.size,
                                            billingManager.inAppProducts.size
                                        )
                                    )
                                    return@purchase
                                }
                                // The entry is a pair, and its parts are cast to ProductModel and
                                // ErrorCallback; any other type throws ClassCastException.
                                val product = productEntry.first as ProductModel
                                val callback = productEntry.second as ErrorCallback
                                // Subscriptions need an initialized manager, otherwise code -12 is
                                // reported.
                                if (!billingManager.initialized && product.type == "subs") {
                                    billingManager.notifyError(-12, "iap subscribe not support!")
                                    return@purchase
                                }
                                // PurchaseCoroutine is launched on the IO dispatcher without being
                                // awaited, and before the details null check.
                                CoroutineScope(Dispatchers.IO).launch(block = PurchaseCoroutine(owner))
                                val details = product.details
                                if (details == null) {
                                    callback.reportError(-13, "product details null!")
                                    return@purchase
                                }
                                val offerToken: String?
                                if (product.type == "subs") {
                                    val entries = product.entries
                                    var offer: OfferDetail? = null
                                    val byProductId: OfferDetail? = if (!productId.isNullOrEmpty()) {
                                        entries.firstOrNull { productId in it.tags }
                                    } else null
                                    if (byProductId != null) {
                                        byProductId.tags.toString()
                                        offer = byProductId
                                    } else if (tag.length > 0) {
                                        val byTag = entries.firstOrNull {
                                            it.tags.size == 1 && it.tags.contains(tag)
                                        }
                                        if (byTag != null) {
                                            byTag.tags.toString()
                                            offer = byTag
                                        }
                                    }
                                    offerToken = offer?.offerId
                                    // With no matching offer, code -13 goes to the product
                                    // callback and no billing call is made.
                                    if (offerToken == null) {
                                        callback.reportError(-13, "can not get offer tag!")
                                        return@purchase
                                    }
                                } else {
                                    offerToken = null
                                }
                                // Both branches build the same params, but only this one sets the
                                // chosen offer token, which replaces any one-time offer token set
                                // just before.
                                val productDetailsParams: ProductDetailsParams = if (!offerToken.isNullOrEmpty()) {
                                    val builder = ProductDetailsParamsBuilder()
                                    builder.productDetails = details
                                    if (details.getOneTimePurchaseOfferDetails() != null) {
                                        val oneTimeOffer = details.getOneTimePurchaseOfferDetails()!!
                                        val offerIdToken = oneTimeOffer.offerIdToken
                                        if (offerIdToken != null) {
                                            builder.offerToken = offerIdToken
                                        }
                                    }
                                    if (TextUtils.isEmpty(offerToken)) {
                                        throw IllegalArgumentException("offerToken can not be empty")
                                    }
                                    builder.offerToken = offerToken
                                    // The details are checked first, then the token, and the token
                                    // only when the details carry subscription offers.
                                    zzaa.zzc(
                                        builder.productDetails as ProductDetails,
                                        "ProductDetails is required for constructing ProductDetailsParams."
                                    )
                                    if ((builder.productDetails as ProductDetails).subscriptionOfferDetails != null) {
                                        zzaa.zzc(
                                            builder.offerToken as String?,
                                            "offerToken is required for constructing ProductDetailsParams for subscriptions."
                                        )
                                    }
                                    ProductDetailsParams(builder)
                                } else {
                                    val builder = ProductDetailsParamsBuilder()
                                    builder.productDetails = details
                                    if (details.getOneTimePurchaseOfferDetails() != null) {
                                        val oneTimeOffer = details.getOneTimePurchaseOfferDetails()!!
                                        val offerIdToken = oneTimeOffer.offerIdToken
                                        if (offerIdToken != null) {
                                            builder.offerToken = offerIdToken
                                        }
                                    }
                                    zzaa.zzc(
                                        builder.productDetails as ProductDetails,
                                        "ProductDetails is required for constructing ProductDetailsParams."
                                    )
                                    if ((builder.productDetails as ProductDetails).subscriptionOfferDetails != null) {
                                        zzaa.zzc(
                                            builder.offerToken as String?,
                                            "offerToken is required for constructing ProductDetailsParams for subscriptions."
                                        )
                                    }
                                    ProductDetailsParams(builder)
                                }
                                // The list holds a single product, the one being bought.
                                val paramsList = arrayListOf(productDetailsParams)
                                val productName = product.name
                                // BillingCallback wraps the product callback with the product
                                // name; it becomes the connection listener and is also passed into
                                // ConnectCallback.
                                val billingCallback = BillingCallback(callback, productName)
                                val connection = BillingConnection.getInstance()
                                val billingKey = BillingConstants.billingKey
                                val billingKeyB = BillingConstants.billingKeyB
                                // The listener assignment and connect run together, so no other
                                // block synchronized on this connection can swap the listener
                                // between them.
                                synchronized(connection) {
                                    // The application context, not the activity, is used for
                                    // logging and connecting; the activity itself is still handed
                                    // to ConnectCallback.
                                    val context = owner.applicationContext
                                    BillingConnection.logStep(context, "startBilling")
                                    connection.listener = billingCallback
                                    connection.connect(
                                        context,
                                        ConnectCallback(connection, paramsList, billingKey, context, billingKeyB, owner, billingCallback)
                                    )
                                }
                            }
                            tagList[0].toString()
                        }
                    }
                }
                else -> {
                    // The toast is tagged "iap"; the subscribe click handler cancels the current
                    // toast whenever ToastHelper.currentTag is "iap".
                    with(ToastHelper) { owner.showToastWithIcon(
                        owner.getString(R.string.try_again_later),
                        "iap",
                        false
                    ) }
                    // The subscribe button is then made clickable again and isSubscribing is
                    // cleared so the user can retry, and updateUi redraws with that state.
                    owner.countPromptShown()
                    val view = owner.subscribeButton
                    if (view != null) {
                        view.isClickable = true
                    }
                    owner.isSubscribing = false
                    owner.updateUi()
                }
            }
        }
    }
