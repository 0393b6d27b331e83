/*
 * Provides the shared base for subscription purchase screens. It wires the layout's title, close,
 * subscribe, back and duration-toggle views, keeps the chosen billing period in PriceViewModel,
 * and leaves pricing, billing readiness and the purchase step to abstract hooks that subclasses
 * implement. Control runs through onCreate, then initView (mode, source and free-mode decision,
 * optional interstitial, listener registration, analytics, back handling), then initData (view
 * lookup, click handlers, default yearly selection, onViewsReady). Whether the subscribe button is
 * clickable also marks a purchase in progress: it is saved across recreation, checked in onResume
 * and re-enabled by handleBillingError, while onDestroy unregisters the activity from billing.
 */
package app.purchase

import config.ConfigStore as AdConfig
import ads2.InterstitialAdController
import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.view.MotionEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import ui.base.BaseActivity
import app.billing.BillingManager
import callbacks.PriceFormatter
import callbacks.SkuProvider
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.bumptech.glide.d_2
import app.AppHelper
import details.ProductDetailsUtils
import callback.Action
import ads.util.AdUtils.Companion.logError
import ads.util.AdUtils.Companion.setClickWithDelay as setSafeClickListener
import app.decode.DecodeHelpers
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.banner.BillingPeriod
import app.banner.IapIdTagModel
import app.permission.PrefsStore
import pricing.PriceViewModel
import app.settings.AppSettings
import app.settings.UserStatus
import app.billing.BillingConnection
import app.billing.SkuQueryTask
import skus.SkuProductDetails
import theme.ThemeConfig
import theme.ThemeConfigImpl
import tracking.PurchaseSource
import tracking.PurchaseState
import app.ui2.ToastHelper
import app.ui2.BoldTextHelper
import androidx.core.view.isVisible
import lanrilor.sound.loud.speaker.booster.R.attr
import lanrilor.sound.loud.speaker.booster.R.drawable
import lanrilor.sound.loud.speaker.booster.R.id
import lanrilor.sound.loud.speaker.booster.R.string
import lanrilor.sound.loud.speaker.booster.main.MainActivity

/**
 * Theme lookups such as getThemeColor, getThemeTitle and getThemeCost2 are delegated to
 * ThemeConfigImpl.INSTANCE; subclasses implement the abstract billing and UI hooks below.
 */
abstract class PurchaseBaseActivity : BaseActivity(), ThemeConfig by ThemeConfigImpl.INSTANCE, PriceFormatter, SkuProvider {

    val viewModel: PriceViewModel by viewModels()
    /**
     * Set in initView to "Valid" when the user already has a valid subscription, otherwise to an
     * intent extra, or "Unknown" when that extra is missing; it is appended to every Subscribe
     * analytics event.
     */
    var fromSource: String = ""
    /**
     * True for every user status except RETURNING, and for RETURNING only when the debug_skip
     * extra is true; it decides close-button and desktop-option visibility, the interstitial, and
     * whether leaving the screen opens MainActivity.
     */
    var isFreeMode = false

    var titleView: AppCompatTextView? = null
    var closeButton: View? = null
    var gifImageView: LottieAnimationView? = null
    var optionView: View? = null

    var subscribeButton: View? = null
    var priceText: AppCompatTextView? = null
    var backButton: View? = null

    var yearlyCheck: AppCompatImageView? = null
    var monthlyOption: View? = null
    var monthlyCheck: AppCompatImageView? = null
    var yearlyOption: View? = null
    /**
     * Set by the subscribe click and cleared only in handleBillingError, so repeated taps cannot
     * start a second purchase flow.
     */
    var isSubscribing = false

    abstract fun isPremiumFlow(): Boolean

    abstract fun onSelectionReset()

    abstract fun onDurationChanged(duration: BillingPeriod)

    abstract fun onViewsReady()

    abstract fun updateUi()

    abstract override fun onBillingEvent(event: Action)

    abstract override fun refreshState()

    abstract fun isBillingReady(): Boolean

    abstract fun isValidSubscription(): Boolean

    /**
     * When this returns true, onSaveInstanceState records no purchase in progress, so
     * onRestoreInstanceState does not relaunch one.
     */
    open fun shouldShowPending(): Boolean = false

    abstract fun buildProductId(sku: String, tagList: List<String>): String?

    /** Shows the view [id] (a badge of the layout) only when [visible]. */
    fun setupBadge(id: Int, visible: Boolean) {
        findViewById<View>(id)?.isVisible = visible
    }

    /**
     * Returns false when either dimension is zero, which also keeps the division below from
     * dividing by zero.
     */
    fun isTallScreen(): Boolean {
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        if (width == 0 || height == 0) return false
        // Both values are Int, so the quotient is truncated before the comparison: 1080x2340 gives
        // 2 (true), 1080x2000 gives 1 (false).
        return height / width >= 2.0f
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme only affects views inflated after it, so it must come before super.onCreate.
        setTheme(getThemeColor(this))
        super.onCreate(savedInstanceState)
    }

    final override fun initView() {

        // The mode is read before it is updated, so the RETURNING check below uses the value the
        // user had on entry.
        val userStatus = AppSettings.get(this).getMode()
        // Any stored mode below ALTERNATE's ordinal is raised to 1.
        if (userStatus < UserStatus.ALTERNATE.ordinal) {
            AppSettings.get(this).setMode(1)
        }

        val valid = isValidSubscription()
        fromSource = if (valid) "Valid" else intent?.getStringExtra(d_2.n("", "")) ?: "Unknown"
        isFreeMode = if (userStatus == UserStatus.RETURNING.ordinal) {
            intent?.extras?.getBoolean("debug_skip") == true
        } else {
            true
        }

        // The interstitial is shown unless remote config sets test_full_ad_add_show to "1"; an
        // empty or unparseable config leaves show false, so the ad depends only on canShow.
        if (isFreeMode) {
            var show = false
            try {
                val config = AdConfig.getInstance(this).getConfigJson()
                if (config.isNotEmpty()) {
                    show = JSONObject(config).getString("test_full_ad_add_show") == "1"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!show) {
                if (InterstitialAdController.r().canShow(this)) {
                    InterstitialAdController.r().show(this)
                }
            }
        }
        // Registers this activity for purchase and pending callbacks; onDestroy removes it from
        // both lists, and onRestoreInstanceState registers again before relaunching a purchase.
        viewModel.billing?.let { billing ->
            billing.registerPurchaseListener(this)
            billing.registerPendingListener(this)
        }
        if (isFreeMode) {
            val screenName = d_2.n("", "")
            p_2.e?.let {
                Analytics.logEvent(it, "Screen_PV", "action", screenName)
            }
        }
        val screenName = d_2.n("", "")
        p_2.e?.let {
            Analytics.logEvent(it, "Screen_PV", "action", screenName)
        }
        // The event value carries fromSource, so the Subscribe event records where the screen was
        // opened from.
        val subscribeParams = DecodeHelpers.appendJoinedKey("", "", "eventValue", StringBuilder().append(fromSource))
        p_2.e?.let {
            Analytics.logEvent(it, "Subscribe", "action", subscribeParams)
        }

        // Back press opens MainActivity only in free mode and always finishes this screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isFreeMode) openMainActivity(this@PurchaseBaseActivity)
                finish()
            }
        })
    }

    final override fun initData() {
        // The cost_layout badge is shown only for the cost2 theme.
        setupBadge(id.cost_layout, getThemeTitle(this) == getThemeCost2())
        titleView = findViewById(id.title_text)
        val themeName = getThemeTitle(this)
        // A per-theme FloatArray is passed to setHighlightedText for the title; themes other than
        // cost2, cost3 and free2 pass null.
        val sizes: FloatArray? = when {
            themeName == getThemeCost2() -> floatArrayOf(0f, 0.53f, 1f)
            themeName == getThemeCost3() -> floatArrayOf(0f, 0.4f, 1f)
            themeName == getThemeFree2() -> floatArrayOf(0f, 0.51f, 1f)
            else -> null
        }
        titleView?.let { view ->
            with(BoldTextHelper) { view.setHighlightedText(
                getString(string.choose_vip_plan),
                attr.color_offer,
                sizes
            ) }
        }

        // The close button is shown only in free mode, and the desktop option below only outside
        // it.
        closeButton = findViewById<View>(id.close_button)?.apply {
            visibility = if (isFreeMode) View.VISIBLE else View.GONE
        }
        gifImageView = findViewById(id.vip_gif)
        lifecycleScope.launch(block = showLottieDelayed(this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        optionView = findViewById<View>(id.desktop_item)?.apply {
            visibility = if (!isFreeMode) View.VISIBLE else View.GONE
        }
        subscribeButton = findViewById(id.btn_subscribe)
        priceText = findViewById(id.vip_price)
        backButton = findViewById(id.btn_back)

        // When p_2.z(this) is true, the subscribe and back views are mirrored horizontally.
        if (p_2.z(this)) {
            listOf(subscribeButton, backButton).forEach { it?.scaleX = -1f }
        }

        yearlyCheck = findViewById(id.yearlyCheck)
        monthlyOption = findViewById(id.lifeCheck)
        monthlyCheck = findViewById(id.lifeNoc)
        yearlyOption = findViewById(id.check_button)

        // Yearly is selected by default. If the view model already holds YEARLY, selectDuration
        // instead takes its repeat branch: the subscribe button is disabled and onSelectionReset
        // is called.
        selectDuration(BillingPeriod.YEARLY)

        closeButton?.let { view ->
            setSafeClickListener({
                if (isFreeMode) openMainActivity(this)
                finish()
            }, view)
        }
        optionView?.let { view ->
            setSafeClickListener({
                openMainActivity(this)
                finish()
            }, view)
        }
        subscribeButton?.let { view ->
            setSafeClickListener({
                // Returning null ends the click without any change when the screen is closing,
                // billing is not ready, or a purchase is already running.
                if (this.isFinishing || this.isDestroyed || !isBillingReady() || isSubscribing) return@setSafeClickListener null
                isSubscribing = true
                view.isClickable = false
                // The button stays unclickable from here until handleBillingError re-enables it,
                // and that state is what onSaveInstanceState and onResume read.
                onSelectionReset()
            }, view)
        }
        // Tapping the toggle of the period already chosen reaches selectDuration's repeat branch
        // rather than changing the selection.
        yearlyCheck?.let { view ->
            setSafeClickListener({
                selectDuration(BillingPeriod.YEARLY)
            }, view)
        }
        monthlyCheck?.let { view ->
            setSafeClickListener({
                selectDuration(BillingPeriod.MONTHLY)
            }, view)
        }

        onViewsReady()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val duration = viewModel.selectedPeriod
        // Stores the period's ordinal, or -1 when none is selected, so restore can tell that
        // nothing was saved.
        outState.putInt("selectedDuration", duration?.ordinal ?: -1)
        // A purchase counts as in progress when the subscribe button exists, is unclickable, and
        // shouldShowPending is false.
        outState.putBoolean("subscribing", subscribeButton != null && !subscribeButton!!.isClickable && !shouldShowPending())
    }

    final override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val selectedDurationInt = savedInstanceState.getInt("selectedDuration", -1)
        if (selectedDurationInt != -1) {
            // The saved ordinal indexes BillingPeriod.entries; the same period is not selected
            // again, which avoids selectDuration's repeat branch.
            val restoredDuration = BillingPeriod.entries.toTypedArray()[selectedDurationInt]
            if (restoredDuration != viewModel.selectedPeriod) {
                selectDuration(restoredDuration)
            }
        }

        if (!savedInstanceState.getBoolean("subscribing", false)) {
            return
        }

        // Keeps the button disabled so onResume skips its purchase query while the interrupted
        // purchase is relaunched.
        subscribeButton?.isClickable = false

        val billing = viewModel.billing
        billing?.registerPurchaseListener(this)
        billing?.registerPendingListener(this)

        // Without a selected product there is nothing to relaunch, so restore stops after
        // re-registering the listeners.
        val selectedProduct = viewModel.findSelectedProduct() ?: return

        // Query the subscription details again and continue the interrupted purchase
        if (billing != null) {
            val productId = selectedProduct.id
            val billingContext = billing.context
            val productIdList = billing.subscribeProductIds
            val launchPurchase: (List<SkuDetails>?) -> Unit = { skuDetails ->
                billing.launchPurchase(this, productId, skuDetails)
            }
            val skuManager = BillingConnection.getInstance()
            val callback: (List<SkuDetails>?) -> Unit = { skuDetails -> launchPurchase(skuDetails) }
            // The query runs while holding the BillingConnection singleton's lock and asks for all
            // subscribeProductIds as "subs"; the callback launches the purchase for the selected
            // product with whatever details come back.
            synchronized(skuManager) {
                val applicationContext = billingContext.applicationContext
                BillingConnection.logStep(applicationContext, "querySkuDetails")
                skuManager.querySkus(
                    applicationContext,
                    SkuQueryTask(skuManager, productIdList, "subs", applicationContext, callback)
                )
            }
        }
    }

    final override fun onResume() {
        super.onResume()

        // refreshState runs on every resume; existing purchases are queried only while the
        // subscribe button is clickable, i.e. no purchase flow is in progress.
        refreshState()

        if (subscribeButton != null && subscribeButton!!.isClickable) {
            viewModel.billing?.let { BillingManager.queryPurchases(it) }
        }
    }

    /**
     * A new period is stored, the toggle images are swapped and onDurationChanged is called.
     * Choosing the current period instead cancels an "iap" toast, disables the subscribe button,
     * calls onSelectionReset and leaves the toggles unchanged.
     */
    fun selectDuration(duration: BillingPeriod) {
        if (duration != viewModel.selectedPeriod) {
            viewModel.selectedPeriod = duration
        } else {
            if (ToastHelper.currentTag == "iap") {
                ToastHelper.currentToast?.cancel()
                ToastHelper.currentToast = null
                ToastHelper.currentTag = null
            }
            subscribeButton?.isClickable = false
            onSelectionReset()
            return
        }
        val monthlySelected = duration == BillingPeriod.MONTHLY
        if (monthlySelected) {
            monthlyCheck?.setImageResource(drawable.toggle_selected)
            yearlyCheck?.setImageResource(drawable.toggle_normal)
        } else {
            yearlyCheck?.setImageResource(drawable.toggle_selected)
            monthlyCheck?.setImageResource(drawable.toggle_normal)
        }
        yearlyOption?.isSelected = monthlySelected
        monthlyOption?.isSelected = !monthlySelected
        onDurationChanged(duration)
    }

    /**
     * Logs a Subscribe event, then logs iap_ratio for a non-null purchase with a selected product,
     * shows a success toast unless the screen was opened from a notification, and leaves the
     * screen.
     */
    fun onPurchaseComplete(
        purchase: Purchase?,
        productDetails: ArrayList<SkuProductDetails>?
    ) {
        if (this.isFinishing || this.isDestroyed) return
        if (isFreeMode) {
            val params = DecodeHelpers.appendJoinedKey("", "", "eventValue", StringBuilder().append(fromSource))
            p_2.e?.let {
                Analytics.logEvent(it, "Subscribe", "action", params)
            }
        } else {
            // Outside free mode only MONTHLY or YEARLY log the event; any other period logs
            // nothing.
            when (val period = viewModel.selectedPeriod) {
                BillingPeriod.MONTHLY -> {
                    val params = DecodeHelpers.appendJoinedKey("", "", "eventValue", StringBuilder().append(fromSource))
                    p_2.e?.let {
                        Analytics.logEvent(it, "Subscribe", "action", params)
                    }
                }
                BillingPeriod.YEARLY -> {
                    val params = DecodeHelpers.appendJoinedKey("", "", "eventValue", StringBuilder().append(fromSource))
                    p_2.e?.let {
                        Analytics.logEvent(it, "Subscribe", "action", params)
                    }
                }
                else -> {
                    period.toString()
                }
            }
        }
        if (purchase != null) {
            val product = viewModel.findSelectedProduct()
            if (product != null) {
                product.toString()

                val productSku = buildProductId(product.id, product.tagList)
                val cc = AppHelper.getCountryCode(this)
                // Drops any currency prefix by cutting at the first digit: "$4.99" becomes "4.99";
                // a price with no digit is kept whole.
                val digitIndex = product.price.indexOfFirst { it.isDigit() }
                val numericPrice = if (digitIndex >= 0) product.price.substring(digitIndex) else product.price

                // Only these six source values produce an enum; any other source, or none, skips
                // the iap_ratio event entirely.
                val srcEnum = when (intent?.getStringExtra(d_2.n("", ""))) {
                    "Sidebar" -> PurchaseSource.SIDEBAR
                    "Faq" -> PurchaseSource.FAQ
                    "New" -> PurchaseSource.NEW
                    "Pop" -> PurchaseSource.SKIN
                    "Main" -> PurchaseSource.MAIN
                    "Notification" -> PurchaseSource.NOTIFICATION
                    else -> null
                }

                if (srcEnum != null) {
                    // Free mode reports EXITPOP; otherwise VALID or REGULAR depending on
                    // isValidSubscription.
                    val scene = if (isFreeMode) {
                        PurchaseState.EXITPOP
                    } else {
                        if (isValidSubscription()) PurchaseState.VALID else PurchaseState.REGULAR
                    }
                    val countryCode = cc!!
                    runCatching {
                        // The first product of the purchase is used as the token; a purchase with
                        // no products ends the block with nothing logged.
                        val token = purchase.products.firstOrNull() ?: return@runCatching
                        val skuDetailsStr = ProductDetailsUtils.summarize(productDetails)
                        // The two named trial SKUs give an empty flag; every other SKU, including
                        // null, gives "0".
                        val trialFlag = when (productSku) {
                            "year-11-99-3d-trial" -> ""
                            "year-11-99-7d-trial" -> ""
                            else -> "0"
                        }
                        // Uses the offer of the first details entry whose productInfo contains the
                        // SKU, and "None" when nothing matches or there is no SKU or detail list.
                        val offerId = if (productSku != null && !productDetails.isNullOrEmpty()) {
                            productDetails.firstOrNull { pd ->
                                pd.productInfo.toString()
                                pd.productInfo.contains(productSku)
                            }?.offerId ?: "None"
                        } else {
                            "None"
                        }
                        // Fields are joined with underscores and capped at 100 characters, for
                        // example "sidebar_regular_t_<token>_<summary>_0_0_4.99".
                        val itemId = "${srcEnum.name.lowercase()}_${scene.name.lowercase()}_t_${token}_${skuDetailsStr}_${trialFlag}_0_${numericPrice}"
                            .take(100)
                        val params = Bundle().apply {
                            putString("content_type", countryCode)
                            putString("offer_id", offerId)
                            putString("item_id", itemId)
                        }
                        // Any exception in this block is caught and logged under
                        // "logFirebaseIapRatio", so analytics failures do not stop the screen from
                        // closing.
                        Analytics.logEvent(this, "iap_ratio", params, true)
                    }.exceptionOrNull()?.let { logError("logFirebaseIapRatio", it) }
                }
            }
        }
        if (intent?.getStringExtra(d_2.n("", "")) != "Notification") {
            with(ToastHelper) { showToastWithIcon(
                getString(string.purchase_success),
                "iap",
                true
            ) }
        }
        // Only free mode returns to MainActivity; the screen always finishes.
        if (isFreeMode) openMainActivity(this)
        finish()
    }

    /**
     * Does nothing while the activity is closing or when the debug_skip extra is true; callers
     * still call finish, so the screen closes without opening MainActivity.
     */
    fun openMainActivity(context: Context) {
        if (isFinishing || isDestroyed) return
        val shouldSkip = intent?.extras?.getBoolean("debug_skip") == true
        if (shouldSkip) return
        context.startActivity(Intent(context, MainActivity::class.java))
    }

    /**
     * Counts billing errors shown in free mode: the stored count is loaded once from PrefsStore
     * (default 0), incremented and saved; at 2 or more the screen leaves. For example, 0 becomes 1
     * and the screen stays, and the next error makes 2 and it closes.
     */
    fun countPromptShown() {
        if (!isFreeMode) return
        val mgr = AppSettings.get(this)
        if (mgr.promptCount == null) {
            mgr.promptCount = PrefsStore.getInstance(mgr.context).getInt(AppSettings.promptCountKey, 0)
        }
        val countAfter = (mgr.promptCount!! + 1)
        val mgr2 = AppSettings.get(this)
        mgr2.setPromptCount(countAfter)
        if (countAfter >= 2) {
            lifecycleScope.launch {
                openMainActivity(this@PurchaseBaseActivity)
                finish()
            }
        }
    }

    /**
     * The touch is always consumed while the animation runs, even outside both buttons; the close
     * button is checked first, so a tap inside both rectangles only closes.
     */
    final override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A tap while the animation plays stops it and is passed on to the close or subscribe button
        if (gifImageView != null && gifImageView?.visibility == View.VISIBLE &&
            gifImageView?.isAnimating == true && ev != null && ev.action == MotionEvent.ACTION_DOWN
        ) {
            gifImageView?.cancelAnimation()
            gifImageView?.visibility = View.GONE

            val closeRect = Rect()
            closeButton?.getGlobalVisibleRect(closeRect)
            if (closeRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                closeButton?.performClick()
                return true
            }

            val subscribeRect = Rect()
            subscribeButton?.getGlobalVisibleRect(subscribeRect)
            if (subscribeRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                subscribeButton?.performClick()
            }
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    fun handleBillingError(errorCode: Int, errorMsg: String) {
        // Code -11 shows a failure toast with icon, -16 shows nothing, and any other code shows a
        // loading-failed toast; the first and last also count toward the free-mode exit.
        when (errorCode) {
            -11 -> {
                // When the activity is closing, the method returns here, before the button and
                // isSubscribing are reset.
                if (this.isFinishing || this.isDestroyed) return
                with(ToastHelper) { showToastWithIcon(
                    getString(string.task_failed),
                    "iap",
                    false
                ) }
                countPromptShown()
            }
            -16 -> {
                // no message for this code
            }
            else -> {
                if (this.isFinishing || this.isDestroyed) return
                with(ToastHelper) { showToast(
                    getString(string.subscription_loading_failed),
                    "iap"
                ) }
                countPromptShown()
            }
        }
        // Re-enabling the button and clearing isSubscribing lets the user try again and lets
        // onResume query purchases again.
        subscribeButton?.isClickable = true
        isSubscribing = false
        updateUi()
    }

    override fun onDestroy() {
        // An "iap" toast from this screen is cancelled so it does not outlive the activity.
        if (ToastHelper.currentTag == "iap") {
            ToastHelper.currentToast?.cancel()
            ToastHelper.currentToast = null
            ToastHelper.currentTag = null
        }
        // Removing this activity from both billing lists stops later callbacks reaching a
        // destroyed screen; failures are only logged so super.onDestroy still runs.
        viewModel.billing?.let { b ->
            runCatching { b.purchaseListeners.remove(this) }
                .onFailure { logError("", it) }
        }
        viewModel.billing?.let { b ->
            runCatching { b.pendingViews.remove(this) }
                .onFailure { logError("iarpc", it) }
        }
        super.onDestroy()
    }
}
