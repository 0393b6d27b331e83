/*
 * A multipurpose callback whose single mutable target is cast per method to AdViewController,
 * LoadError, ActionMenuView, SplashActivity, ProductQuery or zzmh. The ad view methods handle
 * close, failure and click. setError keeps the first load error, the consent methods save the
 * user's answer and reset the AdLoadCallback singleton, and onProductsQueried turns billing
 * results into ProductModel lists. The session methods form a chain: checkForeground and
 * handleResume decide whether a session is due, and both call startSession, which stores the new
 * session id and clears the pending flag.
 */
package callback

import adengine.AdClickListener
import adengine.AdViewController
import adengine.AdViewHolder
import adengine.AdViewListener
import adengine.LoadError
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.MenuItem
import appcompatinternal.MenuViewInternals as ActionMenuView
import appcompatinternal.ToolbarInternals as Toolbar
import com.android.billingclient.api.ProductDetails as ProductEntry
import com.android.billingclient.api.BillingResult as QueryResult
import com.bumptech.glide.d_2
import com.google.android.gms.measurement.internal.zzhj
import com.google.android.gms.measurement.internal.zzmh
import consent.ConsentListener
import delegate.DelegateHolder
import links.UrlOpener as LinkOpener
import app.tasks.AdLoadCallback
import androidx.appcompat.view.menu.MenuBuilder
import app.billing2.OfferDetail as OfferModel
import app.billing2.PriceModel
import app.billing2.ProductModel
import app.billing.BillingManager
import purchase.ProductQuery
import app.settings.AppSettings
import app.runtime.RuntimeState
import store.ProductsListener
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

class EventHandler : ConsentListener, MenuBuilder.Callback, AdViewListener, AdClickListener {
    /**
     * Mutable so that setError can fill it. Every other method expects it to have been set by the
     * one-argument constructor.
     */
    var target: Any? = null

    override fun onCloseClick(context: Context) {
        val controller = target as AdViewController
        val closeTimer = controller.closeTimer
        // The close timer is cancelled before the delegate closes the banner, so the timer cannot
        // act after an explicit close.
        if (closeTimer != null) {
            closeTimer.cancel()
        }
        controller.delegate.onClose(controller.banner, context)
    }

    fun onLoadFailed(code: Int) {
        val controller = target as AdViewController
        val delegate = controller.delegate
        // The context comes from the holder's view, which must be an AdViewHolder. The failure is
        // passed on with a null message.
        val context = (controller.viewHolder as AdViewHolder).getView().context
        delegate.onFailed(controller.banner, null, code, context)
    }

    // Keeps only the first error
    fun setError(error: LoadError) {
        // A non-null target of any type other than LoadError makes this cast throw. Once an error
        // is stored, later errors are dropped.
        if ((target as LoadError?) != null) {
            return
        }
        target = error
    }

    override fun onAdShown() {}

    override fun onMenuModeChange(menu: MenuBuilder) {
        // The change is forwarded to the menu view's v only when it is set.
        val callback = (target as ActionMenuView).v
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    override fun onAccepted() {
        val activity = target as SplashActivity
        // Acceptance is saved before RuntimeState.current is recomputed from the activity.
        AppSettings.getInstance(activity).accepted = true
        RuntimeState.current = d_2.v(activity)
    }

    override fun onRejected() {
        val activity = target as SplashActivity
        AppSettings.getInstance(activity).accepted = false
        RuntimeState.current = d_2.v(activity)
        // Rejection also clears the request, listener and activity of the current loader instance,
        // then drops the static instance, so no reference to the activity remains there.
        val loader = AdLoadCallback.getInstance()
        loader.request = null
        loader.listener = null
        loader.activity = null
        AdLoadCallback.instance = null
    }

    override fun onClosed() {
        // Closing without an answer recomputes the runtime state and resets the loader exactly as
        // onRejected does, but leaves the saved acceptance flag untouched.
        RuntimeState.current = d_2.v(target as SplashActivity)
        val loader = AdLoadCallback.getInstance()
        loader.request = null
        loader.listener = null
        loader.activity = null
        AdLoadCallback.instance = null
    }

    fun onAdClick() {
        val controller = target as AdViewController
        val context = (controller.viewHolder as AdViewHolder).getView().context
        val action = controller.banner.clickAction
        // A banner with no click action ignores the click. With no click handler, action.extra
        // must be a String and is opened directly. An existing handler opens only if it has not
        // already handled the click.
        if (action != null) {
            val clickHandler = controller.clickHandler
            if (clickHandler == null || !clickHandler.isHandled()) {
                if (clickHandler == null) {
                    LinkOpener.open(action.extra as String, null, null, null, context)
                } else {
                    clickHandler.open(context)
                }
            }
        }
    }

    fun onProductsQueried(result: QueryResult?, list: ArrayList<ProductEntry>?) {
        val query = target as ProductQuery
        // Response code 0 is the Play Billing success code; anything else, including a null
        // result, takes the failure branch.
        if (result != null && result.responseCode == 0) {
            val manager = query.manager
            BillingManager.log(query.tag, "querySkuDetails OK")
            val relay = query.relay
            val products = ArrayList<ProductModel>()
            // A successful result with a null list throws NullPointerException here.
            for (details in list!!) {
                val product = ProductModel()
                // Defaults give every product type "subs", an empty offer list and a price of 0
                // with an empty string. The fields the branches below do not set keep these
                // defaults.
                var formattedPrice = ""
                product.productId = ""
                product.type = "subs"
                product.offers = ArrayList()
                var priceMicros = 0L
                product.price = PriceModel(0L, "")
                val productId = details.productId
                product.productId = productId
                val productType = details.productType
                product.type = productType
                // Only "inapp" products get a single price. Every other type falls through to the
                // offer branch, so its price stays at 0 and "", while an in-app product's offer
                // list stays empty.
                if (productType.equals("inapp")) {
                    val oneTimeOffer = details.oneTimeOffer()
                    if (oneTimeOffer != null) {
                        priceMicros = oneTimeOffer.priceMicros
                    }
                    val oneTimeOffer1 = details.oneTimeOffer()
                    if (oneTimeOffer1 != null) {
                        val price = oneTimeOffer1.formattedPrice
                        if (price != null) {
                            formattedPrice = price
                        }
                    }
                    // An in-app product without a one-time offer keeps 0 micros and an empty
                    // formatted price.
                    product.price = PriceModel(priceMicros, formattedPrice)
                } else {
                    val offerDetails = details.offerDetails
                    if (offerDetails != null) {
                        for (offer in offerDetails) {
                            val offers = product.offers
                            val offerModel = OfferModel()
                            offerModel.offerId = ""
                            offerModel.phases = ArrayList()
                            offerModel.tags = ArrayList()
                            val offerId = offer.offerId
                            offerModel.offerId = offerId
                            val pricingPhaseList = offer.pricing.pricingPhaseList
                            // Pricing phases are copied in list order, one PriceModel per phase.
                            for (phase in pricingPhaseList) {
                                val phases = offerModel.phases
                                val phasePrice = phase.formattedPrice
                                val phaseMicros = phase.priceMicros
                                phases.add(PriceModel(phaseMicros, phasePrice))
                            }
                            offerModel.tags.addAll(offer.tags)
                            offers.add(offerModel)
                        }
                    }
                }
                product.details = details
                products.add(product)
            }
            (relay.listener as ProductsListener).onProductsLoaded(products)
        } else {
            val message: String
            if (result == null) {
                message = "querySkuDetails error:queryResult == null"
            } else {
                // For example, a response code of 7 gives "querySkuDetails error:7 # " followed by
                // BillingManager.describe(7).
                message = "querySkuDetails error:" + result.responseCode + " # " + BillingManager.describe(result.responseCode)
            }
            val manager = query.manager
            BillingManager.log(query.tag, message)
            (query.relay.listener as ProductsListener).onQueryFailed(message, false)
        }
    }

    fun checkForeground() {
        val tracker = target as zzmh
        tracker.w()
        val prefs = tracker.u()
        val service = tracker.b as zzhj
        checkNotNull(service.n)
        // A timed-out session is only flagged as pending. It starts here just when the process
        // importance is 100, the platform's foreground value; otherwise the flag stays set for
        // handleResume to act on.
        if (prefs.isSessionTimedOut(System.currentTimeMillis())) {
            tracker.u().newSessionPending.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            if (info.importance == 100) {
                tracker.zzj().o.b("Detected application was in foreground")
                checkNotNull(service.n)
                startSession(System.currentTimeMillis())
            }
        }
    }

    fun handleResume(timeMillis: Long) {
        val tracker = target as zzmh
        tracker.w()
        tracker.E()
        // The timeout check runs before lastActivityTime is overwritten with timeMillis.
        if (tracker.u().isSessionTimedOut(timeMillis)) {
            tracker.u().newSessionPending.set(true)
            (tracker.b as zzhj).j().G()
        }
        tracker.u().lastActivityTime.set(timeMillis)
        // A session starts whenever the flag is set, whether this call set it or an earlier
        // checkForeground left it pending.
        if (tracker.u().newSessionPending.get()) {
            startSession(timeMillis)
        }
    }

    fun startSession(timeMillis: Long) {
        val tracker = target as zzmh
        tracker.w()
        val service = tracker.b as zzhj
        // When service.e() is false, nothing changes, including the pending flag.
        if (!service.e()) {
            return
        }
        tracker.u().lastActivityTime.set(timeMillis)
        checkNotNull(service.n)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val logger = tracker.zzj()
        logger.o.c("Session started, time", elapsedRealtime)
        // The session id is the start time in seconds
        val sessionId = timeMillis / 1000L
        // The id is handed to tracker.x().E with "auto" and "_sid", stored, and the pending flag
        // is cleared before the "_s" event is sent.
        tracker.x().E(timeMillis, sessionId, "auto", "_sid")
        tracker.u().sessionId.set(sessionId)
        tracker.u().newSessionPending.set(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        tracker.x().P("auto", "_s", bundle, timeMillis)
        val reason = tracker.u().sessionReason.get()
        // The "_ssr" event is sent only when a session reason is stored, and it carries that
        // reason under "_ffr".
        if (!TextUtils.isEmpty(reason)) {
            val reasonBundle = Bundle()
            reasonBundle.putString("_ffr", reason)
            tracker.x().P("auto", "_ssr", reasonBundle, timeMillis)
        }
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val itemListener = (target as ActionMenuView).A
        var handled = false
        if (itemListener != null) {
            // The item listener must be a DelegateHolder whose delegate is a Toolbar.
            val toolbar = (itemListener as DelegateHolder).delegate as Toolbar
            val selected: Boolean
            // A true result from toolbar.G.a() counts as handled without asking the window
            // callback. Otherwise toolbar.I must be a CallbackHolder whose target is a
            // ToolbarHost, and the item goes to its window callback with feature id 0.
            if (toolbar.G.a()) {
                selected = true
            } else {
                val clickListener = toolbar.I
                selected = if (clickListener != null) {
                    ((clickListener as CallbackHolder).target as ToolbarHost).callbackWrapper.windowCallback
                        .onMenuItemSelected(0, item)
                } else {
                    false
                }
            }
            if (selected) {
                handled = true
            }
        }
        // The result is false when the menu view has no item listener or the toolbar has no click
        // listener.
        return handled
    }

    /**
     * The target starts as null, which is the state setError expects before it stores the first
     * error.
     */
    constructor()

    constructor(target: Any?) {
        this.target = target
    }
}
