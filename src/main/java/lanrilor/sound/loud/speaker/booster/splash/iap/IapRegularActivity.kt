/*
 * Drives the regular subscription screen: it binds yearly and monthly price views, starts a
 * looping pulse on one view, and can show a timed bonus-tip banner through a BannerController.
 * Price rows and the trial banner are refilled from the view model's products in refreshState, and
 * the duration switch shows or hides the trial text. Purchase prompts go through
 * shouldShowPurchase, which in free mode allows the regular offer only once per install, and then
 * showPurchaseDialog. Animators and animated views sit in shared BoldTextHelper lists that
 * onDestroy cancels and clears, along with the banner's pending hide task.
 */
package lanrilor.sound.loud.speaker.booster.splash.iap

import consent.ConsentDialogs

import app.settings.AppSettings

import app.permission.PrefsStore

import app.billing.BillingManager

import android.support.v4.media.session.p_2

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import app.ads.callbacks.ActionInvoker

import app.ads.callbacks.DelayedTask

import app.banner.BannerController
import app.banner.BannerState
import app.banner.BillingPeriod

import app.decode.DecodeHelpers

import app.dialog3.ThemeDialog

import app.purchase.PurchaseBaseActivity

import app.ui2.BoldTextHelper

import app.volume.ui.BorderTask

import ads.util.AdUtils

import analytics.Analytics

import callback.Action


import java.util.Locale

import lanrilor.sound.loud.speaker.booster.R

class IapRegularActivity : PurchaseBaseActivity() {

    /**
     * Created in onViewsReady only when the overlay layout exists and has a parent, so it stays
     * null otherwise and the banner paths are skipped.
     */
    var overlayController: BannerController? = null
    var trialBanner: AppCompatTextView? = null
    var animatedView: View? = null
    var closeIconView: View? = null
    var overlayLayout: FrameLayout? = null
    var yearlyPriceView: AppCompatTextView? = null
    var yearlyDetailView: AppCompatTextView? = null
    var checkIconView: View? = null
    var savePercentView: AppCompatTextView? = null
    var monthlyPriceView: AppCompatTextView? = null
    var monthlyDetailView: AppCompatTextView? = null
    /**
     * Kept so onDestroy can dismiss a dialog still on screen.
     */
    var purchaseDialog: ThemeDialog? = null
    override fun isPremiumFlow(): Boolean {
        val canSubscribe = shouldShowPurchase()
        if (!canSubscribe) return false
        showPurchaseDialog()
        return true
    }

    /**
     * Returns early without billing; otherwise it may show the bonus tip and then always calls
     * subscribeAll. The tip needs consent plus either isEligible or an intro offer for 1, and
     * shows "7" days when isEligible, else "3".
     */
    override fun onSelectionReset() {
        val billingManager = viewModel.billing ?: return
        val ctx = this
        if (ConsentDialogs.isAllowed(ctx) && (viewModel.isEligible || viewModel.hasIntroOffer(1))) {
            val trialDays = if (viewModel.isEligible) "7" else "3"
            val controller = overlayController
            val onHidden = BorderTask(this, 20)
            // Only an IDLE controller shows a tip, and its state becomes SHOWING before any view
            // work, so a second call during display is skipped.
            if (controller != null && controller.state == BannerState.IDLE) {
                val context = controller.activity
                val container = controller.container
                try {
                    controller.state = BannerState.SHOWING
                    container.removeAllViews()
                    val tipView = LayoutInflater.from(context).inflate(R.layout.layout_bonus_tip, container)
                        .findViewById<View>(R.id.tvBonusTip) as AppCompatTextView
                    val tipText = context.getString(R.string.bonusTip, trialDays)
                    with(BoldTextHelper) { tipView.applyBoldGradient(
                        tipText,
                        tipText,
                        intArrayOf(-14216, -4677, -14216),
                        floatArrayOf(0.0f, 0.53f, 1.0f),
                    ) }
                    container.visibility = View.VISIBLE
                    controller.shownAt = System.currentTimeMillis()
                    // Storing the task on the controller lets onDestroy remove it from the handler
                    // before it runs.
                    val hideTask = DelayedTask(controller, onHidden)
                    controller.hideTask = hideTask
                    // Hide the bonus tip after five seconds
                    controller.handler.postDelayed(hideTask, 5000L)
                } catch (e: Exception) {
                    AdUtils.logError("iapsl", e)
                    // A failed inflate or format resets the state so a later call can try again.
                    controller.state = BannerState.IDLE
                }
            }
        }
        BillingManager.subscribeAll(billingManager)
    }

    /**
     * Without an overlay controller the action runs at once; otherwise the controller's
     * runWhenIdle decides when it runs.
     */
    override fun onBillingEvent(action: Action) {
        val overlay = overlayController
        if (overlay == null) {
            action.invoke()
            return
        }
        overlay.runWhenIdle(action)
    }

    /**
     * A visible overlay counts as ready. Outside free mode the result is true only when the
     * purchase dialog is shown; in free mode it is true whatever shouldShowPurchase returns, and
     * shouldShowPurchase is not called there.
     */
    override fun isBillingReady(): Boolean {
        if (overlayLayout?.isVisible == true) {
            return true
        }
        if (!isFreeMode) {
            val promptedOffer = shouldShowPurchase()
            if (promptedOffer) {
                showPurchaseDialog()
                return true
            }
        }
        return isFreeMode
    }

    override fun updateUi() {
        // Clearing isEligible switches the tip to "3" days and makes buildProductId use the second
        // list entry.
        viewModel.isEligible = false
    }

    override fun getLayoutRes(): Int {
        return if (isTallScreen()) R.layout.activity_regular_tall else R.layout.activity_regular
    }

    /**
     * With isEligible set it takes the third entry; otherwise the second, but only if the billing
     * manager reports that offer eligible for productId. Example: ["a","b","c"] gives "c" when
     * eligible, "b" or null otherwise, and a one-entry list always gives null.
     */
    override fun buildProductId(productId: String, list: List<String>): String? {
        if (viewModel.isEligible) return list.getOrNull(2)
        val candidate = list.getOrNull(1)
        return if (candidate == null || !BillingManager.getInstance(this).isOfferEligible(productId, candidate)) {
            null
        } else {
            candidate
        }
    }

    override fun refreshState() {
        if (viewModel.billing == null) return
        // Duration 1 fills the yearly row with a 365-day period and duration 0 fills the monthly
        // row with a 31-day period; other durations are ignored.
        viewModel.products?.forEach { tag ->
            when (tag.duration) {
                1 -> {
                    val subscriptionState = viewModel.buildPriceInfo(tag, 365)
                    yearlyPriceView?.text = subscriptionState.currentPrice
                    // The detail line is empty when dayPrice is empty, so no bare dailyPlus text
                    // appears.
                    yearlyDetailView?.text = subscriptionState.dayPrice.takeIf { it.isNotEmpty() }?.let { getString(R.string.dailyPlus, it) }.orEmpty()
                    // The save label is a fixed 67 percent, not computed from the prices.
                    savePercentView?.text = getString(R.string.save, String.format(Locale.ENGLISH, "%d%%", 67))
                }

                0 -> {
                    val subscriptionState = viewModel.buildPriceInfo(tag, 31)
                    monthlyPriceView?.text = subscriptionState.currentPrice
                    monthlyDetailView?.text = subscriptionState.dayPrice.takeIf { it.isNotEmpty() }?.let { getString(R.string.dailyPlus, it) }.orEmpty()
                }
            }
        }
        updateTrialView()
    }

    /**
     * Monthly always hides the trial banner and shows the continue text; yearly re-checks the
     * intro offer in updateTrialView.
     */
    override fun onDurationChanged(duration: BillingPeriod) {
        when (duration) {
            BillingPeriod.MONTHLY -> {
                trialBanner?.isInvisible = true
                priceText?.text = getString(R.string.continueTxt)
            }

            BillingPeriod.YEARLY -> {
                updateTrialView()
            }
        }
    }

    override fun isValidSubscription(): Boolean = false

    /**
     * Reports pending exactly while the overlay is visible, the same test isBillingReady checks
     * first.
     */
    override fun shouldShowPending(): Boolean = overlayLayout?.isVisible == true

    override fun onViewsReady() {
        trialBanner = findViewById(R.id.iclBonus)
        animatedView = findViewById(R.id.animatedView)
        closeIconView = findViewById(R.id.ivClose)
        overlayLayout = findViewById(R.id.layoutOverlay)
        val layout = overlayLayout
        val overlayUnlocked = layout != null && layout.parent != null
        if (overlayUnlocked) {
            overlayController = BannerController(this, layout!!)
        }
        yearlyPriceView = findViewById(R.id.tvYearlyPrice)
        yearlyDetailView = findViewById(R.id.tvYearlyDetail)
        checkIconView = findViewById(R.id.ivCheck)
        savePercentView = findViewById(R.id.tvSavePercent)
        monthlyPriceView = findViewById(R.id.tvMonthlyPrice)
        monthlyDetailView = findViewById(R.id.tvMonthlyDetail)
        // When this returns true the close and check icons are mirrored horizontally.
        if (p_2.z(this)) {
            closeIconView?.scaleX = -1f
            checkIconView?.scaleX = -1f
        }
        animatedView?.let { view ->
            val animatedViews = BoldTextHelper.cachedViews
            try {
                // A view already in the shared list keeps its running animator, so no second one
                // is started.
                if (animatedViews.contains(view)) return
                // The hardware layer stays until onDestroy resets it to LAYER_TYPE_NONE.
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                // Endless pulse: scale X and Y over the same keyframes
                val fractions = BoldTextHelper.PULSE_OFFSETS
                val scaleValues = BoldTextHelper.PULSE_SCALES
                // Both axes use the first five offsets and scales, so the view grows and shrinks
                // uniformly.
                val scaleXFrames = ArrayList<Keyframe>(5)
                for (i in 0 until 5) {
                    scaleXFrames.add(Keyframe.ofFloat(fractions[i], scaleValues[i]))
                }
                val scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, *scaleXFrames.toTypedArray())
                val scaleYFrames = ArrayList<Keyframe>(5)
                for (i in 0 until 5) {
                    scaleYFrames.add(Keyframe.ofFloat(fractions[i], scaleValues[i]))
                }
                val scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, *scaleYFrames.toTypedArray())
                val animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder)
                animator.duration = 2000L
                animator.interpolator = LinearInterpolator()
                animator.repeatCount = ValueAnimator.INFINITE
                animator.repeatMode = ValueAnimator.RESTART
                animator.start()
                // Both lists are shared statics; only onDestroy cancels and clears them.
                BoldTextHelper.cachedSpans.add(animator)
                animatedViews.add(view)
            } catch (e: Exception) {
                AdUtils.logError("iuhpsal", e)
            }
        }
    }

    override fun onDestroy() {
        try {
            val animators = BoldTextHelper.cachedSpans
            for (animator in animators) {
                if (animator.isRunning) {
                    animator.cancel()
                }
            }
            animators.clear()
            val animatedViews = BoldTextHelper.cachedViews
            // Each view has its own try so one failure does not stop resetting the rest.
            for (view in animatedViews) {
                try {
                    view.setLayerType(View.LAYER_TYPE_NONE, null)
                } catch (e: Exception) {
                    AdUtils.logError("iuhrsal", e)
                }
            }
            animatedViews.clear()
        } catch (e: Exception) {
            AdUtils.logError("iuhrsal", e)
        }
        // Removing the hide task and setting IDLE stops a delayed hide from running after destroy.
        overlayController?.let { controller ->
            controller.hideTask?.let { controller.handler.removeCallbacks(it) }
            controller.hideTask = null
            controller.pendingAction = null
            controller.state = BannerState.IDLE
        }
        purchaseDialog?.dismiss()
        purchaseDialog = null
        super.onDestroy()
    }

    /**
     * In free mode a stored flag, read lazily from PrefsStore into AppSettings, blocks any second
     * showing. The flag is written before the intro-offer check, so a later free-mode call returns
     * false whatever hasIntroOffer(2) gives. Outside free mode only hasIntroOffer(2) decides.
     */
    fun shouldShowPurchase(): Boolean {
        val cachedPurchaseStatus = isFreeMode
        if (cachedPurchaseStatus) {
            // The regular offer is shown only once per install
            val settings = AppSettings.getInstance(this)
            val context = settings.context
            if (settings.iapRegularShown == null) {
                settings.iapRegularShown =
                    PrefsStore.getInstance(context).getBoolean(AppSettings.KEY_IAP_REGULAR_SHOWN, false)
            }
            val flag = settings.iapRegularShown!!
            if (flag) {
                return false
            }
            settings.iapRegularShown = true
            PrefsStore.getInstance(context).putBoolean(AppSettings.KEY_IAP_REGULAR_SHOWN, true)
        }
        val eligible = viewModel.hasIntroOffer(2)
        return eligible
    }

    /**
     * Shows the banner with a "3"-day trial text when an intro offer for 1 exists; otherwise the
     * banner is made invisible, keeping its layout space, and the continue text is shown.
     */
    fun updateTrialView() {
        val bonusEligible = viewModel.hasIntroOffer(1)
        if (bonusEligible) {
            trialBanner?.isVisible = true
            priceText?.text = getString(R.string.freeTrialBonus, "3")
        } else {
            trialBanner?.isInvisible = true
            priceText?.text = getString(R.string.continueTxt)
        }
    }

    fun showPurchaseDialog() {
        val selectedProduct = viewModel.lastPrice
        // The dialog is built from the last selected price and must be prepared before show.
        val dialog = ThemeDialog(this, selectedProduct, ActionInvoker(this, 6))
        dialog.prepare()
        // The event value joins the decoded key with fromSource.
        val eventValue = DecodeHelpers.appendJoinedKey(
            "HkUgaUBTMmJDYzFpEGUoUyFvdw==",
            "UKGGQjJ4",
            "eventValue",
            StringBuilder().append(fromSource),
        )
        val app = p_2.e
        // The Subscribe event is logged only when this value is non-null; the dialog is shown
        // either way.
        if (app != null) {
            Analytics.logEvent(app, "Subscribe", "action", eventValue)
        }
        dialog.show()
        purchaseDialog = dialog
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
