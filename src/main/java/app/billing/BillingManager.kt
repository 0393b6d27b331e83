/*
 * Keeps the app's billing state in one shared manager: the subscription and in-app product lists
 * the store returns, the purchase ids saved in preferences, and the screens and startup helpers
 * waiting on billing events. The companion hands out a single instance under several alias names.
 * It decides premium status by matching saved purchase ids against the two subscription ids.
 * Product lookups search subscriptions before in-app products. Store answers arrive through the
 * update, query and feature methods, and the notify methods post each outcome to the registered
 * screens on the main thread.
 */
package app.billing

import ads.util.AdUtils
import android.content.Context
import app.billing2.PriceModel
import app.billing2.ProductModel
import app.purchase.PurchaseBaseActivity
import app.purchase.PurchaseFlowAction
import app.splash.tasks.SplashStartupHelper
import android.app.Activity
import app.library.CallbackHolder
import app.wrapper.DelegateWrapper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import config.ConfigStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger2
import org.json.JSONArray
import org.json.JSONObject
import app.permission.PrefsStore
import java.util.Collections
import kotlin.jvm.internal.Ref

class BillingManager(context: Context) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope's other jobs; work starts on
     * Default, and the notify methods switch to Main before touching screens.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Replaced wholesale by updateProductLists and searched first by every lookup, so a name
     * present in both lists resolves here.
     */
    val subProducts: MutableList<ProductModel> = Collections.synchronizedList(ArrayList<ProductModel>())
    /**
     * In-app counterpart, searched only when the subscription list has no match.
     */
    val inAppProducts: MutableList<ProductModel> = Collections.synchronizedList(ArrayList<ProductModel>())
    val tag: String = BillingManager::class.java.simpleName
    @JvmField val context = context
    /**
     * Purchase ids read from preferences in init; hasAnyStoredProduct matches them against
     * subscribeProductIds.
     */
    val storedPurchases = ArrayList<String>()
    /**
     * Screens told about buy outcomes by notifyViewState; registerPendingListener keeps each
     * screen once.
     */
    val pendingViews = ArrayList<PurchaseBaseActivity>()
    /**
     * Startup helpers that SubscriptionRefresher reruns; also exposed through listeners.
     */
    val pendingRefreshers = ArrayList<SplashStartupHelper>()
    /**
     * Screens that receive notifyError and PurchaseListenerNotifier calls, filled by
     * registerPurchaseListener without duplicates.
     */
    val purchaseListeners = ArrayList<PurchaseBaseActivity>()
    /**
     * Walked by EmptyListCheck, which logs an error for any entry it finds.
     */
    val pendingRecords = ArrayList<Any>()
    /**
     * Starts true and turns false only when setFeatureSupported reports subscriptions as
     * unsupported.
     */
    var initialized = true

    /** Whether the store offers the subscriptions: the launch promo needs something to sell. */
    val isAvailable: Boolean
        get() = subProducts.isNotEmpty()

    /** The premium check (FaqActivity, SettingFragment). */
    val isPremium: Boolean
        get() = hasAnyStoredProduct(this)

    /**
     * Same check as isPremium, under a second name.
     */
    val isPro: Boolean
        get() = hasAnyStoredProduct(this)

    /** Startup checks to rerun once the purchases are known (SplashActivity). */
    val listeners: ArrayList<SplashStartupHelper>
        get() = pendingRefreshers

    /**
     * Exposes the manager's scope so callers' jobs share its SupervisorJob.
     */
    val coroutineScope: CoroutineScope
        get() = scope
    /**
     * Two subscription ids: owning either makes the user premium, and the first is the one
     * onSkusQueried reports for.
     */
    val subscribeProductIds = listOf(
        com.bumptech.glide.d_2.n("", ""),
        com.bumptech.glide.d_2.n("", "")
    )

    /**
     * Loads the saved purchase ids: an empty value skips parsing, and a malformed array is logged,
     * keeping whatever entries were added before the bad one.
     */
    init {
        val stored = PrefsStore.getInstance(context).getString(com.bumptech.glide.d_2.n("", ""), "")
        try {
            if (stored.length > 0) {
                val array = JSONArray(stored)
                val length = array.length()
                for (i in 0 until length) {
                    storedPurchases.add(array.getString(i))
                }
            }
        } catch (e: Throwable) {
            AdUtils.logError("iari", e)
        }
    }

    companion object {
        /**
         * Volatile lets the unlocked first read in getInstance see an instance published inside
         * the synchronized block.
         */
        @Volatile
        var instance: BillingManager? = null
        val logger: Logger2 = Logger2.getInstance()

        /** The one manager of the app. */
        /** Writes a billing step, tagged with the caller, to the app log. */
        @JvmStatic
        fun log(tag: String, message: String) = logger.log("$tag: $message")

        /** The Play Billing name of a response code, for log lines. */
        @JvmStatic
        fun describe(code: Int): String = when (code) {
            -3 -> "SERVICE_TIMEOUT"
            -2 -> "FEATURE_NOT_SUPPORTED"
            -1 -> "SERVICE_DISCONNECTED"
            0 -> "OK"
            1 -> "USER_CANCELED"
            2 -> "SERVICE_UNAVAILABLE"
            3 -> "BILLING_UNAVAILABLE"
            4 -> "ITEM_UNAVAILABLE"
            5 -> "DEVELOPER_ERROR"
            6 -> "ERROR"
            7 -> "ITEM_ALREADY_OWNED"
            8 -> "ITEM_NOT_OWNED"
            // Codes 9 to 11, anything above 12 and anything below -3 fall to else, so describe(9)
            // returns UNKNOWN(9).
            12 -> "NETWORK_ERROR"
            else -> "UNKNOWN($code)"
        }

        /**
         * The second null test inside the lock stops two threads that both saw null from building
         * two managers; the application context is stored so the singleton does not keep the
         * caller's activity.
         */
        @JvmStatic
        fun getInstance(context: Context): BillingManager =
            instance ?: synchronized(this) { instance ?: BillingManager(context.applicationContext).also { instance = it } }

        @JvmStatic
        fun get(context: Context): BillingManager = getInstance(context)

        @JvmStatic
        fun getStoredProducts(context: Context): BillingManager = getInstance(context)

        /** The singleton under the names some callers use (BillingManager.lock.xxx(ctx)). */
        @JvmField
        val lock = Lock

        /**
         * Every alias here returns the same singleton; the names differ only for callers.
         */
        object Lock {
            fun getInstance(context: Context): BillingManager = BillingManager.getInstance(context)
            fun getStoredProducts(context: Context): BillingManager = BillingManager.getInstance(context)
            fun purchasedProducts(context: Context): BillingManager = BillingManager.getInstance(context)
            fun getStoredProductName(context: Context): BillingManager = BillingManager.getInstance(context)
            fun getPurchaseInfo(context: Context): BillingManager = BillingManager.getInstance(context)
            fun get(context: Context): BillingManager = BillingManager.getInstance(context)
        }

        /** The premium check: some stored product is one of the subscriptions. */
        @JvmStatic
        fun isPremium(manager: BillingManager): Boolean = hasAnyStoredProduct(manager)

        /** The theme unlock's names (handler2.ActionDispatcher 16/18): isActive(provider.get(ctx)). */
        @JvmStatic
        fun isActive(manager: BillingManager): Boolean = isPremium(manager)

        /**
         * Same object as lock, so provider.get(ctx) and lock.get(ctx) return one manager.
         */
        @JvmField
        val provider = Lock

        /** ThemeSettingActivity: BillingManager.stateMachine(BillingManager._initialized.getState(ctx)). */
        @JvmField
        val _initialized = State

        object State {
            fun getState(context: Context): BillingManager = BillingManager.getInstance(context)
        }

        /**
         * Another name for the premium check.
         */
        @JvmStatic
        fun stateMachine(manager: BillingManager): Boolean = hasAnyStoredProduct(manager)

        /** Reloads purchases and subscription details (at start). */
        @JvmStatic
        fun refresh(manager: BillingManager) = subscribeAll(manager)

        /** Asks the store for the owned purchases; CallbackHolder stores their products. */
        @JvmStatic
        fun queryPurchases(manager: BillingManager) {
            // A null purchase list is dropped without a callback; a non-null one is copied into a
            // new ArrayList before being handed on.
            BillingConnection.getInstance().queryPurchases(manager.context) { purchases ->
                if (purchases != null) CallbackHolder(DelegateWrapper(manager, 15)).onPurchasesLoaded(ArrayList(purchases))
            }
        }

        /**
         * Runs the subscription sync on a fresh IO scope, not the manager's scope, so cancelling
         * scope does not stop it; the sync receives both subscription ids.
         */
        fun subscribeAll(manager: BillingManager) {
            CoroutineScope(Dispatchers.IO).launch {
                SubscriptionSyncCoroutine(manager, manager.subscribeProductIds, null).invokeSuspend(Unit)
            }
        }

        /**
         * Linear scan returning the first product whose name equals productId, or null; a null
         * productId matches only a product whose name is null.
         */
        fun findProductModel(productId: String?, list: List<ProductModel>): ProductModel? {
            var i = 0
            val size = list.size
            while (i < size) {
                if (list[i].name == productId) {
                    return list[i]
                }
                i++
            }
            return null
        }

        /**
         * Only subscription ids count: saved ids outside subscribeProductIds, or an empty saved
         * list, leave this false. ConfigStore is initialised on every call, before the scan.
         */
        fun hasAnyStoredProduct(manager: BillingManager): Boolean {
            val subscribeIds = manager.subscribeProductIds
            ConfigStore.initialize(manager.context)
            for (stored in manager.storedPurchases) {
                if (subscribeIds.contains(stored)) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * The first product picks the target: type subs replaces subProducts, anything else replaces
     * inAppProducts, so a mix such as [subs, inapp] lands entirely in subProducts. An empty list
     * changes neither.
     */
    fun updateProductLists(products: ArrayList<ProductModel>) {
        for (product in products) {
            val productJson = JSONObject()
            productJson.put(com.bumptech.glide.d_2.n("", ""), product.name)
            productJson.put(com.bumptech.glide.d_2.n("", ""), product.type)
            // In-app products carry a single default price; every other type is written as its
            // offers, each with its prices and tags.
            if (product.type == "inapp") {
                productJson.put(com.bumptech.glide.d_2.n("", ""), product.defaultPrice?.toJson())
            } else {
                val offersJson = JSONArray()
                for (offer in product.entries) {
                    val offerJson = JSONObject()
                    offerJson.put(com.bumptech.glide.d_2.n("", ""), offer.offerId)
                    val pricesJson = JSONArray()
                    for (price in offer.prices) {
                        pricesJson.put(price.toJson())
                    }
                    offerJson.put(com.bumptech.glide.d_2.n("", ""), pricesJson)
                    val tagsJson = JSONArray()
                    for (offerTag in offer.tags) {
                        tagsJson.put(offerTag)
                    }
                    offerJson.put(com.bumptech.glide.d_2.n("", ""), tagsJson)
                    offersJson.put(offerJson)
                }
                productJson.put(com.bumptech.glide.d_2.n("", ""), offersJson)
            }
            productJson.toString()
        }

        if (!products.isEmpty()) {
            val target = if (products.first().type == "subs") {
                this@BillingManager.subProducts
            } else {
                this@BillingManager.inAppProducts
            }
            // Clearing before adding replaces the contents rather than merging, so products
            // missing from the new answer disappear.
            target.clear()
            target.addAll(products)
        }
    }

    fun registerPurchaseListener(listener: PurchaseBaseActivity) {
        try {
            // contains uses equals, so a screen registered twice stays once; nothing here removes
            // it.
            if (!purchaseListeners.contains(listener)) {
                purchaseListeners.add(listener)
            }
        } catch (e: Throwable) {
            AdUtils.logError("", e)
        }
    }

    fun registerPendingListener(listener: PurchaseBaseActivity) {
        val tmp = this@BillingManager.pendingViews
        try {
            if (!tmp.contains(listener)) {
                tmp.add(listener)
            }
        } catch (e: Throwable) {
            AdUtils.logError("", e)
        }
    }

    /**
     * Subscriptions are searched before in-app products, and the returned ErrorCallback shares the
     * Ref that holds the match. Returns null when neither list has the name.
     */
    fun getProductDetails(productId: String?): Pair<ProductModel, ErrorCallback>? {
        val ref = Ref.ObjectRef<ProductModel?>()
        for (product in subProducts) {
            if (product.name == productId) {
                ref.element = product
                break
            }
        }

        if (ref.element == null) {
            for (product in inAppProducts) {
                if (product.name == productId) {
                    ref.element = product
                    break
                }
            }
        }

        val found = ref.element ?: return null
        return Pair(found, ErrorCallback(this, ref))
    }

    /**
     * Same search order as getProductDetails; null when the product is in neither list, otherwise
     * what the product's getPriceForTag gives for the tag.
     */
    fun getOfferDetails(productId: String?, offerTag: String): PriceModel? {
        var tmp = this@BillingManager.subProducts
        var product = findProductModel(productId, tmp)
        if (product != null) {
            return product.getPriceForTag(offerTag)
        } else {
            tmp = this@BillingManager.inAppProducts
            product = findProductModel(productId, tmp)
            if (product != null) {
                return product.getPriceForTag(offerTag)
            } else {
                return null
            }
        }
    }

    /**
     * An unknown product counts as eligible: with no match in either list the result is true,
     * while a known product answers with hasTag.
     */
    fun isOfferEligible(productId: String?, offerTag: String): Boolean {
        var tmp = this@BillingManager.subProducts
        var product = findProductModel(productId, tmp)
        if (product != null) {
            return product.hasTag(offerTag)
        } else {
            tmp = this@BillingManager.inAppProducts
            product = findProductModel(productId, tmp)
            if (product != null) {
                return product.hasTag(offerTag)
            } else {
                return true
            }
        }
    }

    /**
     * Runs on Main; a throw from one listener is logged and ends the loop, so later listeners are
     * not told.
     */
    fun notifyError(errorCode: Int, errorMessage: String) {
        scope.launch(Dispatchers.Main) {
            try {
                for (listener in purchaseListeners) {
                    listener.handleBillingError(errorCode, errorMessage)
                }
            } catch (e: Throwable) {
                AdUtils.logError("iarncpf", e)
            }
        }
    }

    /**
     * With active null, a clickable subscribe button gets refreshState, otherwise a screen not
     * already subscribing gets action 0. With true or false alike, a clickable button gets
     * refreshState, otherwise a screen not finishing or destroyed gets action 1.
     */
    fun notifyViewState(productId: String, active: Boolean?) {
        scope.launch(Dispatchers.Main) {
            try {
                for (listener in pendingViews) {
                    if (active == null) {
                        val isClickable = listener.subscribeButton?.isClickable ?: false
                        if (listener.subscribeButton?.isClickable == true) {
                            listener.refreshState()
                        } else if (!listener.isSubscribing) {
                            listener.onBillingEvent(PurchaseFlowAction(listener, 0))
                        }
                    } else if (listener.subscribeButton?.isClickable == true) {
                        listener.refreshState()
                    } else if (!listener.isFinishing && !listener.isDestroyed) {
                        listener.onBillingEvent(PurchaseFlowAction(listener, 1))
                    }
                }
            } catch (e: Throwable) {
                AdUtils.logError("iarncqqpri", e)
            }
        }
    }

    /**
     * Writes the ids as a JSON array string, the format the init block parses back; an empty list
     * stores [].
     */
    fun storeProductIds(ids: ArrayList<String>) {
        val array = JSONArray()
        for (id in ids) {
            array.put(id)
        }

        PrefsStore.getInstance(this@BillingManager.context).putString(com.bumptech.glide.d_2.n("", ""), array.toString())
    }

    /** Records whether the store supports a billing feature; subscriptions need it. */
    fun setFeatureSupported(feature: String, supported: Boolean) {
        // Only the subscriptions feature changes initialized; any other feature is just logged.
        if (feature == BillingClient.FeatureType.SUBSCRIPTIONS) {
            initialized = supported
        }
        logger.log(context, "$tag feature $feature supported: $supported")
    }

    /** The subscriptions' SKU query answered: an empty or failed answer fails a waiting buy. */
    fun onSkusQueried(skus: List<SkuDetails>?) {
        // A null or empty SKU list sends false, so each pending screen without a clickable button
        // that is still alive gets action 1; any SKU sends null.
        val productId = subscribeProductIds.first()
        notifyViewState(productId, if (skus.isNullOrEmpty()) false else null)
    }

    /** Resumes an interrupted buy: with the product's SKU known, the buy flow runs again. */
    fun launchPurchase(activity: Activity, productId: String, skus: List<SkuDetails>?) {
        // Reports only through notifyViewState: false when there are no SKUs or the activity is
        // finishing or destroyed, null otherwise.
        if (skus.isNullOrEmpty() || activity.isFinishing || activity.isDestroyed) {
            notifyViewState(productId, false)
        } else {
            notifyViewState(productId, null)
        }
    }
}
