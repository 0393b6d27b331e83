/*
 * Routes callbacks from many unrelated interfaces (ad engine events, measurement logging, menu
 * panels, billing results, task completion, border settings) through one class. The untyped target
 * is cast in each method to the type that method expects. Each constructor fixes a kind: a
 * measurement service gives 15, kind 20 creates a one-count CountDownLatch that the task success,
 * failure and cancel callbacks release, and a Context gives 2, with the app's manifest metadata as
 * target. Only b and i branch on kind, so calling any other method on an instance built for a
 * different target type throws ClassCastException. Follow-up banner views get new kind-8 instances
 * wrapping the same engine.
 */
package app.session2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import app.dialog2.DialogActionListener
import app.language.LanguageFragment
import app.marquee.BorderConfig
import app.prompt.KeepAliveManager
import app.permission.PrefsStore
import app.settings3.SettingsStore
import billing.AcknowledgeRequest
import border.settings.NotchTypeListener
import callbacks.AcknowledgeCallback
import com.airbnb.lottie.value.Keyframe
import com.android.billingclient.api.ProxyBillingActivityV2
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.google.android.gms.ads.nonagon.signalgeneration.zzbj
import com.google.android.gms.internal.ads.zzdkb
import com.google.android.gms.internal.ads.zzgzl
import com.google.android.gms.internal.measurement.zzs
import com.google.android.gms.internal.measurement.zzv
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.measurement.internal.zzfy
import com.google.android.gms.measurement.internal.zzgt
import com.google.android.gms.measurement.internal.zznc
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.iab.omid.library.corpmailru.adsession.CreativeType
import app.session2.H_2
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import ad.parser.A0_2
import ad.parser.A1_2
import ad.parser.B1_2
import ad.parser.E1_2
import ad.parser.G3
import ad.parser.I3_2
import ad.parser.J0_2
import ad.parser.M0_2
import ad.parser.M3_2
import ad.parser.Q1_2
import ad.parser.S2_2
import ad.parser.T1_2
import ad.parser.a2_2
import ad.parser.f0_2
import ad.parser.g1_2
import ad.parser.l2_2
import ad.parser.n0_2
import ad.parser.y2_2
import ad.parser.z1_2
import ad.parser.z3_2
import tasks.AcknowledgeThread
import common.NetworkUtils
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity

/**
 * Shared callback implementation; [kind] selects which of the target's callbacks an instance serves.
 */
class DelegatingListener(
    var target: Any?,
    val kind: Int
) : CustomEventBannerListener, zzgzl, MenuPresenter.Callback, n.m_2, A1_2, n6.u_2, n0_2, S2_2, q2.e_2,
    DialogActionListener, zzv, w4.s_2, NotchTypeListener, x5.a_2, f.b_2, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener {

    /**
     * Targets the measurement object with kind 15, which the network-response callback e later
     * casts back to.
     */
    constructor(measurement: zznc, name: String) : this(measurement, 15)

    /**
     * Only kind 20 gets a target: a latch of count 1, so the first of onSuccess, onFailure,
     * onCanceled or j releases every waiter. Other kinds start with a null target, which must be
     * assigned through the var before any callback casts it.
     */
    constructor(kind: Int) : this(
        if (kind == 20) CountDownLatch(1) else null,
        kind
    )

    /**
     * Reads manifest metadata with GET_META_DATA; when the app declares none, Bundle.EMPTY is
     * used, so isSessionsEnabled finds no key and returns null.
     */
    constructor(context: Context) : this(
        context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        ).metaData ?: Bundle.EMPTY,
        2
    )

    /**
     * Kind 9 dismisses the y2_2 target's nullable o. Every other kind treats the target as an
     * o6.c_2 ad and forwards video completion to its listener i, if set.
     */
    override fun b() {
        when (kind) {
            9 -> (target as y2_2).o?.dismiss()
            else -> {
                val ad = target as o6.c_2
                ad.i?.onVideoCompleted(ad)
            }
        }
    }

    override fun c() {
        val ad = target as o6.c_2
        ad.i?.onClick(ad)
    }

    /**
     * Builds a helper from the ad's M0_2 parameters with a fixed network string and the value 4,
     * copies params.b into it and stores it in ad.h, where g later uses it.
     */
    override fun d() {
        val ad = target as o6.c_2
        val params = ad.b as M0_2
        val helper = N0.h_2(params.a, "myTarget", 4)
        helper.c = params.b
        ad.h = helper
    }

    override fun e() {
        val ad = target as o6.c_2
        ad.i?.onFailedToShow(ad)
    }

    override fun f() {
        val ad = target as o6.c_2
        ad.i?.onDismiss(ad)
    }

    /**
     * Runs the helper stored by d before notifying display: a() first, then c with ad.e. If d has
     * not run, the helper is null and only onDisplay is sent.
     */
    override fun g() {
        val ad = target as o6.c_2
        val helper = ad.h
        if (helper != null) {
            helper.a()
            ad.h.c(ad.e)
        }
        ad.i?.onDisplay(ad)
    }

    override fun zza(e: Throwable) {
        (target as zzdkb).zzb(e.message)
    }

    override fun zza(
        level: zzs,
        format: String,
        args: List<Any?>,
        isPrimary: Boolean,
        isSecondary: Boolean
    ) {
        // Maps the log level's ordinal to one of the service's loggers. Ordinals 0 and 3 and any
        // ordinal other than 1 or 4 pick a fixed logger. Ordinals 1 and 4 test isPrimary first,
        // then isSecondary; e.g. ordinal 4 with isPrimary false and isSecondary true gives j.
        val service = target as zzgt
        val logger: zzfy = when (level.ordinal) {
            0 -> service.zzj().n
            1 -> if (isPrimary) service.zzj().h else if (!isSecondary) service.zzj().i else service.zzj().g
            3 -> service.zzj().o
            4 -> if (isPrimary) service.zzj().k else if (!isSecondary) service.zzj().l else service.zzj().j
            else -> service.zzj().m
        }
        // The argument count picks the logger overload, and the two-argument form takes the first
        // argument before the format. With zero or more than three arguments, only the format
        // string is logged.
        when (args.size) {
            1 -> logger.c(format, args[0])
            2 -> logger.a(args[0], format, args[1])
            3 -> logger.d(format, args[0], args[1], args[2])
            else -> logger.b(format)
        }
    }

    /**
     * Acts only when a session exists and its creative type is HTML_DISPLAY. It registers the
     * WebView, passes the ad view's close button (when present), wrapped with 0, to f, and then
     * calls h. Without an ad view, only the WebView is registered.
     */
    override fun c(view: WebView) {
        val engine = target as l2_2
        val session = engine.j
        if (session != null && session.a == CreativeType.HTML_DISPLAY) {
            session.e(view)
            val adView = engine.i()
            if (adView != null) {
                adView.closeButton?.let { engine.j.f(A5.m_2(it, 0)) }
                engine.j.h()
            }
        }
    }

    /**
     * Passes true, the status, the error and the body on to w; the name and headers are not
     * forwarded.
     */
    override fun e(name: String, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?) {
        (target as zznc).w(true, status, error, body)
    }

    /**
     * Logs an event through q5.c_2 with fixed origin and name strings; the bundle may be null.
     */
    override fun f(bundle: Bundle?) {
        (target as q5.c_2).a("clx", "_ae", bundle)
    }

    /**
     * A closing submenu resolves to the panel of its root menu, which is closed through q and then
     * s with true. Closing a root menu passes closeAll through instead. A null panel list or no
     * matching panel does nothing.
     */
    override fun onCloseMenu(menu: MenuBuilder, closeAll: Boolean) {
        val delegate = target as i.x_2
        val rootMenu = menu.rootMenu
        val isSubMenu = rootMenu != menu
        val targetMenu = if (isSubMenu) rootMenu else menu
        val panels = delegate.L
        val count = panels?.size ?: 0
        // Finds the first non-null panel whose menu h equals the target menu. The !! is reached
        // only when count > 0, which means panels is non-null.
        val panel = (0 until count).firstNotNullOfOrNull { if (panels!![it]?.h == targetMenu) panels[it] else null }
        if (panel != null) {
            if (isSubMenu) {
                delegate.q(panel.a, panel, rootMenu)
                delegate.s(panel, true)
            } else {
                delegate.s(panel, closeAll)
            }
        }
    }

    /**
     * The response code parsed from the returned intent goes to the activity's ResultReceiver
     * together with the intent extras (null when there is no intent). The activity then finishes
     * in every case.
     */
    override fun g(o: Any?) {
        val activity = target as ProxyBillingActivityV2
        val result = o as f.a_2
        val intent = result.b
        val billingResponse = zzb.zze(intent, "ProxyBillingActivityV2").a
        val resultCode = result.a
        val resultReceiver: ResultReceiver? = activity.d
        if (resultReceiver != null) {
            resultReceiver.send(
                billingResponse,
                if (intent == null) null else intent.getExtras()
            )
        }
        // Logs when the result code is not -1 (RESULT_OK) or the billing response is nonzero.
        if (resultCode != -1 || billingResponse != 0) {
            zzb.zzk(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " + resultCode +
                    " and billing's responseCode: " + billingResponse
            )
        }
        activity.finish()
    }

    /**
     * Positions 0 and 1 set the shape. Any other position keeps the current shape, which is still
     * written back to both keys below.
     */
    override fun onTypeSelected(position: Int, name: String) {
        val borderSetActivity = target as BorderSetActivity
        when (position) {
            0 -> borderSetActivity.shape = "hole_circle"
            1 -> borderSetActivity.shape = "hole_round"
        }
        // The same shape is stored twice: under keyTitle via cachedTitle, then under keyLabel via
        // cachedLabel, each through a fresh getInstance call and prefs opened by name.
        val config = SettingsStore.getInstance(borderSetActivity)
        val type = borderSetActivity.shape
        config.cachedTitle = type
        val store = PrefsStore
        store.open(config.appContext, config.prefsName)
            .putString(SettingsStore.keyTitle, type)
        val lastConfig = SettingsStore.getInstance(borderSetActivity)
        val lastType = borderSetActivity.shape
        lastConfig.cachedLabel = lastType
        store.open(lastConfig.appContext, lastConfig.prefsName)
            .putString(SettingsStore.keyLabel, lastType)
        // Each of the three view updates is skipped when its view or adapter is null.
        val lightView = borderSetActivity.findBorderView()
        lightView?.setBorderType(borderSetActivity.shape)
        val typeAdapter = borderSetActivity.themeAdapter
        typeAdapter?.updateItems(borderSetActivity.shape)
        val holePreview = borderSetActivity.borderLightView
        holePreview?.updateHolePosition()
    }

    private fun noOp() {}

    /**
     * A null result or a nonzero code starts an AcknowledgeThread for the stored purchase when the
     * network is connected. Without a connection, the callback gets failure 12 at once.
     */
    fun onAcknowledgeResult(result: y2.e_2?) {
        val request = target as AcknowledgeRequest
        if (result != null && result.a == 0) {
            request.logger.log(request.context, "acknowledgePurchase OK")
        } else {
            val context = request.context
            val callback = AcknowledgeCallback(this)
            if (NetworkUtils.isConnected(context)) {
                val thread = AcknowledgeThread(context, request.purchase as Purchase, callback)
                thread.start()
            } else {
                callback.onFailure(12, "Network error")
            }
        }
    }

    override fun onAction() {
        val languageFragment = target as LanguageFragment
        val act = languageFragment.act
        KeepAliveManager.requestIgnoreBatteryOptimization(act, -1, false)
    }

    override fun h() = Unit

    // A cancelled task counts the latch down like a finished one (kind 20).
    override fun onCanceled() = j()

    override fun i() {
        // Kind 8 ignores this callback; the others report that no ad is available.
        if (kind == 8) return
        val ad = target as o6.c_2
        ad.i?.onNoAd(Q1_2.u, ad)
    }

    override fun j() {
        (target as CountDownLatch).countDown()
    }

    /**
     * The list must not be empty: the first keyframe's isStatic() picks the result type.
     */
    override fun k(): n2.d_2 {
        val keyframes = target as ArrayList<Keyframe<*>>
        return if (keyframes.get(0).isStatic()) n2.g_2(1, keyframes) else n2.j(keyframes)
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val delegate = target as i.x_2
        if (menu == menu.rootMenu && delegate.F) {
            delegate.l.callback?.let {
                if (!delegate.Q_3) it.onMenuOpened(108, menu)
            }
        }
        return true
    }

    /**
     * Position is the elapsed time, duration minus remaining. E.g. with duration 30 and remaining
     * 12, position is 18: a stat at 15 fires, and so does one with d below 0 and e 50, which
     * converts to 15. Fired stats are removed from the pending list, so each fires at most once.
     */
    override fun m(remaining: Float, duration: Float, context: Context) {
        val engine = target as l2_2
        val stats = engine.h
        val pending = stats.b as ArrayList<I3_2>
        if (pending.isEmpty()) return
        val position = duration - remaining
        val arrayList = ArrayList<I3_2>()
        val iterator = pending.iterator()
        while (iterator.hasNext()) {
            val stat = iterator.next()
            var time = stat.d
            if (time < 0.0f && stat.e >= 0.0f) {
                // Percentage-based stats are converted to a time within the duration.
                time = duration / 100.0f * stat.e
            }
            if (time >= 0.0f && time <= position) {
                arrayList.add(stat)
                iterator.remove()
            }
        }
        // Called even when nothing fired, with an empty list.
        ad.parser.E_2.b.l(arrayList, null, stats.c as J0_2, 1, context)
    }

    /**
     * Returns the target list itself, so callers see later changes to it.
     */
    override fun n(): List<*> = target as ArrayList<*>

    override fun o(): Boolean {
        val keyframes = target as ArrayList<Keyframe<*>>
        // True only for exactly one keyframe whose isStatic() is true.
        return keyframes.size == 1 && keyframes.get(0).isStatic()
    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(o: Any?) {
        (target as CountDownLatch).countDown()
    }

    /**
     * engine.c makes the reward event and the g callback happen only on the first call, while
     * a.b() runs on every call.
     */
    fun onRewarded(context: Context) {
        val engine = target as l2_2
        engine.a.b()
        if (!engine.c) {
            engine.c = true
            ad.parser.E_2.m(engine.k.a, "reward", 1, context)
            engine.f?.g(o6.i_2())
        }
        // The follow-up banner is shown only when the current ad view sits in a ViewGroup. The old
        // view is destroyed first, and each branch clears the parent before adding the new view at
        // -1 by -1 (MATCH_PARENT).
        val nextBanner = engine.k.S
        val adView = engine.i()
        val parent = if (adView != null) adView.j().parent else null
        if (nextBanner != null && parent is ViewGroup) {
            engine.i()?.destroy()
            // Replace the current ad view with one for the follow-up banner.
            if (nextBanner is g1_2) {
                parent.removeAllViews()
                engine.j?.g()
                engine.j = E1_2.b(nextBanner, 2, null, parent.context)
                // A banner whose z equals "mraid" gets n6.f_2; all others get z3_2. Both receive a
                // kind-8 listener, so their i callbacks return early.
                val bannerView: B1_2 = if ("mraid" == nextBanner.z) {
                    n6.f_2(parent.context)
                } else {
                    z3_2(parent.context)
                }
                engine.l = WeakReference(bannerView)
                bannerView.a(DelegatingListener(engine, 8))
                bannerView.d(nextBanner)
                val params = FrameLayout.LayoutParams(-1, -1)
                parent.addView(bannerView.j(), params)
            } else if (nextBanner is z1_2) {
                parent.removeAllViews()
                engine.j?.g()
                engine.j = E1_2.b(nextBanner, 2, null, parent.context)
                val listener = DelegatingListener(engine, 8)
                val videoView = M3_2(parent.context)
                val presenter = G3(videoView, listener)
                engine.l = WeakReference(presenter)
                presenter.b(nextBanner)
                parent.addView(videoView, FrameLayout.LayoutParams(-1, -1))
            } else if (nextBanner is a2_2) {
                parent.removeAllViews()
                engine.h(nextBanner, parent)
            }
        }
    }

    /**
     * Differs from t only in the value passed with closedByUser (-1 here, 1 there); both then call
     * engine.d().
     */
    override fun q(banner: ad.parser.B_2, context: Context) {
        val engine = target as l2_2
        ad.parser.E_2.m(banner.a, "closedByUser", -1, context)
        engine.d()
    }

    override fun r(
        context: Context,
        eventType: String,
        banner: ad.parser.B_2
    ) {
        target as l2_2
        ad.parser.E_2.m(banner.a, eventType, -1, context)
    }

    override fun t(banner: ad.parser.B_2, context: Context) {
        val engine = target as l2_2
        ad.parser.E_2.m(banner.a, "closedByUser", 1, context)
        engine.d()
    }

    override fun u(
        banner: ad.parser.B_2?,
        url: String?,
        clickArea: Int,
        context: Context
    ) {
        // Nothing happens for a null banner or when the engine has no ad view. With an empty URL
        // the handler's b path runs; otherwise banner.K.a(2, 7000) runs before c opens the URL.
        if (banner == null) return
        val engine = target as l2_2
        if (engine.i() == null) return
        val clickHandler = f0_2()
        if (TextUtils.isEmpty(url)) {
            clickHandler.b(banner, clickArea, context)
        } else {
            banner.K.a(2, 7000)
            clickHandler.c(banner, url, clickArea, context)
        }
        val isPromo = banner is A0_2
        if (isPromo) {
            val ctaConfig = engine.k.F
            // Records ctaClick only for clickArea 2 when F is non-null; e.g. clickArea 1 always
            // records click.
            val event = if (clickArea != 2 || ctaConfig == null) "click" else "ctaClick"
            ad.parser.E_2.m(engine.k.a, event, 2, context)
        }
        engine.a.c()
        // After a promo or a2_2 click, d() runs only when R is null and V is true.
        if (isPromo || banner is a2_2) {
            val section = engine.k
            if (!(section.R != null) && section.V) engine.d()
        }
    }

    override fun v(error: T5.a_2) {
        val engine = target as l2_2
        val banner = engine.k
        val context = engine.g
        // The error event and error.j need the engine's context g; d() runs either way.
        if (context != null) {
            ad.parser.E_2.m(banner.a, "error", 1, context)
            error.j(context)
        }
        engine.d()
    }

    override fun w(context: Context) = Unit

    fun isSessionsEnabled(): Boolean? {
        val metaData = target as Bundle
        // Returns null rather than false when the key is absent, so an unset flag differs from an
        // explicit false.
        return if (metaData.containsKey("firebase_sessions_enabled")) metaData.getBoolean("firebase_sessions_enabled") else null
    }

    override fun y(banner: ad.parser.B_2, view: View) {
        val engine = target as l2_2
        // Calls f() on any previous tracker before replacing it, so engine.n holds only the newest
        // banner's tracker. d(view) runs only when engine.b is true.
        engine.n?.f()
        val tracker = ad.parser.F_2(banner.b, banner.a, true)
        engine.n = tracker
        tracker.j = T1_2(1, engine, view)
        if (engine.b) {
            tracker.d(view)
        }
        kotlin.jvm.internal.i_2.t(StringBuilder("InterstitialAdPromoEngine: Ad shown, banner Id = "), banner.A, null)
    }

    fun send(event: H_2) {
        // The target's get() result is cast to I3.e_2 and then to L3.o_2 to get a transport for
        // the named stream, with json encoding and a kind-19 transformer wrapping this instance.
        // The event is sent with the DEFAULT value.
        val factory = (target as R5.b_2).get() as I3.e_2
        val encoding = I3.b_2("json")
        val transformer = A0.H_2(this, 19)
        val transport = (factory as L3.o_2).a("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
        transport.w(I3.a_2(event, I3.c_2.DEFAULT), C0.l_2(17))
    }

    override fun zzb(o: Any?) {
        (target as zzdkb).zza(o as zzbj)
    }
}
