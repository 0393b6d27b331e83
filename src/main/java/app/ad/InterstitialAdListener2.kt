/*
 * Serves two unrelated roles, chosen by the constructor, through the same three untyped fields.
 * Built with a VK adapter, callback and SplashActivity, its overridden listener methods pass load,
 * show, click, dismiss and failure events to the TypedCallback, its AdLoader3 target and the
 * loader's AdConfigHolder state, then log the event. Built with a container, it keeps a b_2
 * measure record and an ArrayList of widgets for measureWidget, applyLayout and
 * collectMatchParentWidgets. The casts in each method match only one constructor, so calling a
 * method of the other role throws ClassCastException.
 */
package app.ad

import app.adapters.AdapterBase
import app.admanager.AdManager
import app.ads.timing.AdConfigHolder
import app.ads2.AdLoader3
import app.ads4.VkInterstitialAdapter
import app.callback.TypedCallback
import app.presenter.AdPresenter
import kotlin.jvm.internal.i_2.q
import logging.Logger2
import ad.parser.Q1_2
import o6.c_2
import app.permission.PermissionHelper
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity
import app.ad.b_2

class InterstitialAdListener2 : o6.b_2 {
    /**
     * Holds a VkInterstitialAdapter in the ad role or the x.f_2 container in the layout role;
     * applyLayout updates this stored container, not its own argument.
     */
    val adUnit: Any
    /**
     * Holds a nullable TypedCallback in the ad role or the widget list filled by
     * collectMatchParentWidgets in the layout role.
     */
    val adCallback: Any?
    val activity: Any
    
    // VkInterstitialAdapter constructor
    constructor(adUnit: VkInterstitialAdapter, adCallback: TypedCallback?, activity: SplashActivity) : super() {
        this.adUnit = adUnit
        this.adCallback = adCallback
        this.activity = activity
    }
    
    // Layout measurement constructor
    constructor(container: x.f_2) : super() {
        // One list and one b_2 record are created here and reused by every later call, so their
        // contents are overwritten on each measure or collect.
        this.adCallback = ArrayList<x.e_2>()
        this.activity = b_2()
        this.adUnit = container
    }
    
    /**
     * Copies the widget's two p0 entries and its q() and k() values into the shared record, clears
     * i and stores state in j, lets measurer.b fill e, f, g, h and i, then writes e, f and g and
     * sets E from h on the widget, and returns the i flag the measurer left.
     */
    fun measureWidget(state: Int, measurer: A.e_2, constraintWidget: x.e_2): Boolean {
        val orientation = constraintWidget.p0
        val widthDim = orientation[0]
        val heightDim = orientation[1]
        
        val m1 = activity as b_2
        m1.a = widthDim
        m1.b = heightDim
        m1.c = constraintWidget.q()
        m1.d = constraintWidget.k()
        m1.i = false
        m1.j = state
        
        val matchConstraintsWidth = (m1.a == 3)
        val matchConstraintsHeight = (m1.b == 3)
        val hasRatioWidth = matchConstraintsWidth && constraintWidget.W > 0.0f
        val hasRatioHeight = matchConstraintsHeight && constraintWidget.W > 0.0f
        
        val constraintWidgetDimension = constraintWidget.t
        
        // Adjust measure types based on aspect ratio
        if (hasRatioWidth && constraintWidgetDimension[0] == 4) {
            m1.a = 1
        }
        if (hasRatioHeight && constraintWidgetDimension[1] == 4) {
            m1.b = 1
        }
        
        measurer.b(constraintWidget, m1)
        
        // Set measure results back on widget
        constraintWidget.O(m1.e)
        constraintWidget.L(m1.f)
        constraintWidget.E = m1.h
        constraintWidget.I(m1.g)
        // j goes back to 0 so the next call starts from a cleared state even though the record is
        // shared.
        m1.j = 0
        
        return m1.i
    }
    
    /**
     * b0 and c0 are zeroed while O and L set the size and then restored, with negatives clamped.
     * Example: paddingLeft -5 and paddingTop 8 restore as 0 and 8.
     */
    fun applyLayout(container: x.f_2, orientation: Int, width: Int, height: Int) {
        val paddingLeft = container.b0
        val paddingTop = container.c0
        
        container.b0 = 0
        container.c0 = 0
        container.O(width)
        container.L(height)
        
        container.b0 = if (paddingLeft < 0) 0 else paddingLeft
        container.c0 = if (paddingTop < 0) 0 else paddingTop
        
        val m0 = adUnit as x.f_2
        m0.t0 = orientation
        m0.U()
    }
    
    /**
     * Clears the list first, so it holds only widgets from this call where either p0 entry is 3.
     * Example: entries [1, 3] are added and [1, 1] are skipped. It also sets s0.a on the
     * container.
     */
    fun collectMatchParentWidgets(container: x.f_2) {
        val list = adCallback as ArrayList<x.e_2>
        list.clear()
        
        val widgets = container.q0
        val size = widgets.size
        
        for (i in 0 until size) {
            val widget = widgets[i] as x.e_2
            val orientation = widget.p0
            
            if (orientation[0] == 3 || orientation[1] == 3) {
                list.add(widget)
            }
        }
        
        container.s0.a = true
    }

    /**
     * The click is forwarded only when a callback exists. In that case the presenter is notified,
     * then refreshState runs, then the state is updated and marked clicked, and loader.onAdClicked
     * runs last. The log line is written either way.
     */
    override fun onClick(ad: c_2) {
        val callback = adCallback as TypedCallback?
        if (callback != null) {
            val loader = callback.target as AdLoader3
            val presenter: AdPresenter? = loader.currentAd as AdapterBase?
            val act = activity as SplashActivity
            presenter?.notifyClick(act)
            
            val holder = loader.adHolder as AdConfigHolder?
            if (holder != null) {
                loader.refreshState()
                // adHolder is read again after refreshState rather than reusing holder, so the
                // state object is the one current after the refresh.
                val controller = (loader.adHolder as AdConfigHolder).adState
                controller.update()
                controller.onClicked()
            }
            loader.onAdClicked(act)
        }
        q("VKInterstitial:onClick")
    }

    /**
     * Both dismiss and failure to show close the ad the same way: AdManager.onAdClosed, then the
     * callback's onClosed if present, then a log line.
     */
    override fun onDismiss(ad: c_2) {
        val activity = activity as SplashActivity
        AdManager.getInstance().onAdClosed(activity)
        val callback = adCallback as TypedCallback?
        callback?.onClosed()
        q("VKInterstitial:onDismiss")
    }

    override fun onDisplay(ad: c_2) {
        Logger2.getInstance()
        Logger2.log("VKInterstitial:onDisplay")
        
        val callback = adCallback as TypedCallback?
        if (callback != null) {
            val act = activity as SplashActivity
            callback.onShown(act)
        }
    }

    override fun onFailedToShow(ad: c_2) {
        val activity = activity as SplashActivity
        AdManager.getInstance().onAdClosed(activity)
        val callback = adCallback as TypedCallback?
        callback?.onClosed()
        q("VKInterstitial:onFailedToShow")
    }

    /**
     * Marks the VK adapter as loaded and updates the loader only when a callback exists; the log
     * line is written either way.
     */
    override fun onLoad(ad: c_2) {
        val callback = adCallback as TypedCallback?
        if (callback != null) {
            val vkAdapter = adUnit as VkInterstitialAdapter
            vkAdapter.loaded = true
            
            val loader = callback.target as AdLoader3
            val presenter: AdPresenter? = loader.currentAd as AdapterBase?
            val act = activity as SplashActivity
            presenter?.notifyLoad(act)
            
            val holder = loader.adHolder as AdConfigHolder?
            if (holder != null) {
                loader.refreshState()
                val controller = (loader.adHolder as AdConfigHolder).adState
                controller.loading = false
                
                // Keep load timestamps strictly increasing
                val currentTime = System.currentTimeMillis()
                val lastTime = PermissionHelper.lastRequestTime
                val adjustedTime = if (currentTime > lastTime) {
                    PermissionHelper.lastRequestTime = currentTime
                    currentTime
                } else {
                    val newTime = lastTime + 1L
                    PermissionHelper.lastRequestTime = newTime
                    newTime
                }
                
                controller.loadTime = adjustedTime
                controller.update()
                controller.onLoaded()
            }
        }
        q("VKInterstitial:onLoad")
    }

    /**
     * Expects error to be a Q1_2 whose a and b fields go into the message. The failure goes to the
     * callback wrapped as TypedCallback(message, 9), and the message is logged again even when
     * there is no callback.
     */
    override fun onNoAd(error: r6.b_2?, ad: c_2?) {
        val callback = adCallback as TypedCallback?
        if (callback != null) {
            val errorCode = error as Q1_2
            val message = "VKInterstitial:onNoAd errorCode:${errorCode.a} ${errorCode.b}"
            val typedCallback = TypedCallback(message, 9)
            val act = activity as SplashActivity
            callback.onFailed(act, typedCallback)
        }
        Logger2.getInstance()
        val errorCode = error as Q1_2
        val message = "VKInterstitial:onNoAd errorCode:${errorCode.a} ${errorCode.b}"
        Logger2.log(message)
    }

    override fun onVideoCompleted(ad: c_2) {
        q("VKInterstitial:onVideoCompleted")
    }
}
