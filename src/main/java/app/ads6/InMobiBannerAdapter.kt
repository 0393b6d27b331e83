/*
 * Loads an InMobi banner for one placement: it checks the request config and context, reads
 * account_id from the config's Bundle, and asks InMobiInitializer to start the SDK. Once the SDK
 * reports success, it builds an InMobiBanner from the placement id parsed as a Long and loads it.
 * Every failure goes to the CallbackHolder listener with code 9. resume, pause and destroy act on
 * bannerView, which stays null until the SDK starts and the id parses.
 */
package app.ads6

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import app.ads.AdRequest2
import app.callback.TypedCallback
import app.library.CallbackHolder
import com.inmobi.ads.InMobiBanner
import config.AdConfig2
import logging.Logger2
import mediation.BannerHost
import mediation.MediationParams

internal class InMobiBannerAdapter : BannerHost(3) {
    private val logTag = "InmobiBanner"

    private lateinit var adConfig: AdConfig2
    private var listener: CallbackHolder? = null
    private var bannerView: InMobiBanner? = null

    private var accountId: String = ""
    private var placementId: String = ""

    override fun describe(): String = logName

    val logName: String
        get() = "$logTag@$placementId"

    public override fun load(activity: Activity, adRequest: AdRequest2, listener: MediationParams) {
        val context = activity.applicationContext
        Logger2.log("$logTag:load")
        val config = adRequest.config
        // When config or context is missing, the failure goes through the passed listener, which
        // is not stored.
        if (config == null || context == null) {
            (listener as CallbackHolder).handleAdFailure(context, TypedCallback("$logTag:Please check params is right.", 9))
            return
        }

        // The listener is stored so that the asynchronous init callback below can report through
        // this.listener.
        this.listener = listener as CallbackHolder
        try {
            this.adConfig = config

            val params = config.params as Bundle
            accountId = params.getString("account_id", "")
            if (TextUtils.isEmpty(accountId)) {
                listener.handleAdFailure(context, TypedCallback("$logTag: accountId is empty", 9))
                Logger2.log("$logTag:accountId is empty")
                return
            }
            // placementId is set only after the account check passes, so logName shows an empty id
            // when a load fails earlier.
            placementId = config.id
            InMobiInitializer.initialize(activity, accountId, object : BannerAdSlot() {
                override fun onResult(success: Boolean) {
                    if (success) {
                        // An id that is not numeric, such as "abc", makes toLongOrNull return
                        // null, and the chain falls through to the elvis failure report.
                        // bannerView is assigned before load so that pause and resume can reach
                        // it.
                        placementId.toLongOrNull()
                            ?.let { InMobiBanner(activity, it) }
                            ?.apply { bannerView = this }
                            ?.load()
                            ?: this@InMobiBannerAdapter.listener?.handleAdFailure(context, TypedCallback("$logTag: placementId is invalid", 9))
                    } else {
                        this@InMobiBannerAdapter.listener?.handleAdFailure(context, TypedCallback("$logTag: init failed", 9))
                    }
                }
            })
        } catch (t: Throwable) {
            // A failed cast of params to Bundle, or a throw while dispatching init, is reported to
            // the listener and not rethrown.
            Logger2.logException(t)
            listener.handleAdFailure(context, TypedCallback("$logTag:loadAd exception ${t.message}}", 9))
        }
    }

    public override fun resume() {
        bannerView?.resume()
    }

    public override fun pause() {
        bannerView?.pause()
    }

    public override fun destroy(context: Activity) {
        bannerView?.destroy()
    }
}
