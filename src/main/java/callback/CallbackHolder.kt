/*
 * One object serves many unrelated callback interfaces. Each instance stores a target and a kind
 * code, and every method casts target to the type it needs: ImageEngine, CloseController,
 * FullscreenAd, Toolbar, BannerEngine, PromptDialog, DataHolder, zzhj, zznc, Callable or
 * BorderSetActivity. Calling a method on an instance built around a different target throws
 * ClassCastException. Only onVisibilityChanged, onPositive and onLoad branch on kind; the other
 * methods rely on the target alone. The general constructor takes both values, while the UUID and
 * DelegateHolder constructors fix kind to 1 and 11.
 */
package callback

import action.ActionListener
import adengine.AdBanner
import adengine.AdConfig
import adengine.BannerEngine
import adengine.CloseCallback
import adengine.CloseController
import adengine.EngineCallback
import adengine.ErrorReporter
import adengine.ImageEngine
import adengine.ImpressionTracker
import adengine.LoadError
import adengine.StatSender
import adengine.TrackerCallback
import adengine.ViewCallback
import ads.FullscreenAd
import analytics.Analytics as EventTracker
import android.content.Context
import android.graphics.Color
import app.settings3.SettingsStore
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import appcompatinternal.ToolbarInternals as Toolbar
import com.bumptech.glide.d_2
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.measurement.internal.zzfu
import com.google.android.gms.measurement.internal.zzhj
import com.google.android.gms.measurement.internal.zznc
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import delegate.DelegateHolder
import app.dialog2.PromptDialog
import eventlog.EventRunnable
import holder.DataHolder
import info.AppInstallChecker
import measurement.MeasurementCallback
import androidx.appcompat.view.menu.MenuBuilder
import app.permission.PrefsStore
import androidx.core.view.MenuProvider
import tracking.ViewabilityTracker
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication
import widget.ItemClickListener
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList

class CallbackHolder : ItemClickListener, MenuBuilder.Callback, CloseCallback, EngineCallback, ViewCallback, zzfu,
    MeasurementCallback, ActionListener, Continuation<Any?, Any?> {
    // Selects which of the shared callback bodies runs
    val kind: Int
    /**
     * Fixed at construction. Its runtime type must match whichever callback methods the instance
     * is handed to.
     */
    val target: Any?

    override fun onCancel(banner: AdBanner, context: Context) {
        // onCancel and onClose differ only in the value sent with "closedByUser": -1 here and 1 in
        // onClose. Both then dismiss the engine.
        val engine = target as ImageEngine
        StatSender.send(banner.stats, "closedByUser", -1, context)
        engine.dismiss()
    }

    override fun onShown(banner: AdBanner, view: View) {
        kotlin.jvm.internal.i_2.t(
            StringBuilder("InterstitialAdImagineEngine\$InterstitialImageListener: Ad shown, banner Id = "),
            banner.id, null
        )
        // An existing impression tracker is stopped before it is replaced, so an engine has at
        // most one running tracker.
        val engine = target as ImageEngine
        val previousTracker = engine.impressionTracker
        if (previousTracker != null) {
            previousTracker.stop()
        }
        val shownBanner = engine.banner
        val viewSettings = shownBanner.viewSettings
        val tracker = ImpressionTracker(viewSettings, shownBanner.stats, true)
        engine.impressionTracker = tracker
        tracker.callback = TrackerCallback(0, engine, view)
        // When the engine is not attached, the new tracker is stored and given its callback but
        // not started.
        if (engine.attached) {
            tracker.start(view)
        }
        kotlin.jvm.internal.i_2.t(StringBuilder("InterstitialAdImagineEngine: Ad shown, banner Id = "), banner.id, null)
    }

    override fun onClose(banner: AdBanner, context: Context) {
        val engine = target as ImageEngine
        StatSender.send(banner.stats, "closedByUser", 1, context)
        engine.dismiss()
    }

    override fun onFailed(banner: AdBanner, message: String?, code: Int, context: Context) {
        val engine = target as ImageEngine
        // The error is reported against the engine's own banner rather than the banner argument.
        // The listener is told before the engine is dismissed.
        ErrorReporter().report(engine.banner, 1, context)
        engine.listener.onFailed()
        engine.dismiss()
    }

    override fun onCloseClick(context: Context) {
        val controller = target as CloseController
        // The stat uses the controller's stored context rather than the one passed in.
        StatSender.send(controller.banner.stats, "closedByUser", -1, controller.context)
        val callback = controller.callback
        // The banner engine is released only when the controller has a callback; that callback's
        // target must be a BannerEngine.
        if (callback != null) {
            (callback.target as BannerEngine).release()
        }
    }

    override fun onHidden() {}

    override fun onClicked() {
        val ad = target as FullscreenAd
        val listener = ad.listener
        if (listener != null) {
            listener.onClick(ad)
        }
    }

    override fun startTracking() {
        val ad = target as FullscreenAd
        // Each call builds a new viewability tracker from the config's source and options and
        // replaces any previous one. It is not started here; onDisplay starts it.
        val config = ad.config as AdConfig
        val tracker = ViewabilityTracker(config.source, "myTarget", 4)
        tracker.options = config.options
        ad.viewabilityTracker = tracker
    }

    override fun onFailedToShow() {
        val ad = target as FullscreenAd
        val listener = ad.listener
        if (listener != null) {
            listener.onFailedToShow(ad)
        }
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        val toolbar = target as Toolbar
        val presenter = toolbar.a.t
        // The providers' a.s() is called only when toolbar.a.t is null or reports no overflow
        // showing. Every provider in toolbar.G.b must be an F_2.
        if (presenter == null || !presenter.isOverflowShowing()) {
            for (provider in toolbar.G.b as CopyOnWriteArrayList<MenuProvider>) {
                (provider as androidx.fragment.app.F_2).a.s()
            }
        }
        // Whatever happens with the providers, the mode change is always passed on to toolbar.O
        // when it is set.
        val callback = toolbar.O
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    override fun onVisibilityChanged() {
        when (kind) {
            // Kind 5 reports a shown banner view. Every other kind treats the target as a
            // FullscreenAd and reports a dismissal.
            5 -> {
                val adView = (target as BannerEngine).adView
                val listener = adView.getListener()
                if (listener != null) {
                    listener.onShow(adView)
                }
                return
            }
            else -> {
                val ad = target as FullscreenAd
                val listener = ad.listener
                if (listener != null) {
                    listener.onDismiss(ad)
                }
                return
            }
        }
    }

    override fun onDisplay() {
        val ad = target as FullscreenAd
        val tracker = ad.viewabilityTracker
        if (tracker != null) {
            // The tracker is started and pointed at the content view before the listener hears of
            // the display, so tracking is in place first.
            tracker.start()
            ad.viewabilityTracker!!.track(ad.contentView)
        }
        val listener = ad.listener
        if (listener != null) {
            listener.onDisplay(ad)
        }
    }

    override fun onNegative() {
        target as PromptDialog
    }

    override fun onPositive() {
        val holder = target
        when (kind) {
            // Kind 7 logs an "Update" event when p_2.e is set, then records the application's
            // version code under "key_upgrade_clicked". The target must be a DataHolder whose
            // value is the XBoosterApplication.
            7 -> {
                val label = d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    EventTracker.logEvent(app, "Update", "action", label)
                }
                val application = (holder as DataHolder).value as XBoosterApplication
                PrefsStore.getInstance(application)
                    .putLong(AppInstallChecker.getVersionCode(application), "key_upgrade_clicked")
                return
            }
            else -> {
                holder as PromptDialog
                return
            }
        }
    }

    fun onLoad() {
        when (kind) {
            5 -> {
                val engine = target as BannerEngine
                val firstLoad = engine.firstLoad
                val state = engine.state
                // The listener's onLoad and the loaded flag are handled only on the first load.
                // Clearing firstLoad keeps later loads from notifying again.
                if (firstLoad) {
                    state.loaded = true
                    val adView = engine.adView
                    val listener = adView.getListener()
                    if (listener != null) {
                        listener.onLoad(adView)
                    }
                    engine.firstLoad = false
                }
                // The show check runs after every load, first or not, whenever the state reports
                // ready.
                if (state.isReady()) {
                    engine.show()
                }
                return
            }
            else -> {
                // Any kind other than 5 just forwards the load to a FullscreenAd listener, if one
                // is set.
                val ad = target as FullscreenAd
                val listener = ad.listener
                if (listener != null) {
                    listener.onLoad(ad)
                }
                return
            }
        }
    }

    fun onNoAd(error: LoadError) {
        val engine = target as BannerEngine
        val firstLoad = engine.firstLoad
        val adView = engine.adView
        // A failed first load marks the state not loaded and tells the listener once. Every later
        // failure releases the engine instead of notifying.
        if (firstLoad) {
            engine.state.loaded = false
            val listener = adView.getListener()
            if (listener != null) {
                listener.onNoAd(error, adView)
            }
            engine.firstLoad = false
        } else {
            engine.release()
            // Schedules the next refresh when refreshing is on
            if (engine.refreshEnabled && engine.refreshDelay > 0) {
                val refreshTask = engine.refreshTask
                // The pending refresh is removed before reposting, so at most one refresh is
                // queued. For example, a refreshDelay of 30000 runs the task 30000 ms after this
                // failure.
                adView.removeCallbacks(refreshTask)
                adView.postDelayed(refreshTask, engine.refreshDelay.toLong())
            }
        }
    }

    fun shouldWarnMissingAppId(): Boolean {
        val service = target as zzhj
        // Returns true only when service.b is empty and the logger's F(3) is true; a non-empty
        // value always gives false.
        if (TextUtils.isEmpty(service.b)) {
            val logger = service.i
            zzhj.d(logger)
            if (logger.F(3)) {
                return true
            }
        }
        return false
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val callback = (target as Toolbar).O
        // The selection is always reported as not handled.
        return false
    }

    override fun onDismiss() {}

    override fun onNeutral() {
        target as PromptDialog
    }

    override fun d(appId: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(appId)
        val service = target as zznc
        // With an empty or null appId, nothing is posted. The name is logged through service.l.i
        // when service.l is set; otherwise the call does nothing.
        if (empty) {
            val host = service.l
            if (host != null) {
                val logger = host.i
                zzhj.d(logger)
                logger.g.c("AppId not known when logging event", name)
                return
            }
        } else {
            // A non-empty appId is wrapped with this holder, the name and the params in an
            // EventRunnable and handed to service.zzl().G.
            service.zzl().G(EventRunnable(this, appId, name, params))
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // The task argument is not read. The result is whatever the target Callable returns, and
        // its exceptions propagate to the caller.
        return (target as Callable<*>).call()
    }

    // Kind 10: a colour scheme picked in BorderSetActivity's list leaves custom mode, becomes the
    // selected scheme and repaints the preview.
    fun onColorPaletteSelected(colors: Array<String>, position: Int) {
        val activity = target as BorderSetActivity
        val store = SettingsStore.s(activity)
        activity.isCustomMode = false
        activity.toggleView?.isSelected = false
        // position indexes store.entries and must be in range.
        store.setSelectedName(store.entries[position].name, false)
        // Each string goes through Color.parseColor, which throws IllegalArgumentException on an
        // unparseable value. For example, two strings such as "#FF0000" and "#00FF00" give a
        // two-int array in the same order.
        activity.borderLightView?.setColorArray(IntArray(colors.size) { Color.parseColor(colors[it]) })
    }

    /**
     * Kind is fixed to 1 with the UUID as target; the code and data arguments are not stored.
     */
    constructor(uuid: UUID, code: Int, data: ByteArray?) {
        this.kind = 1
        this.target = uuid
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(holder: DelegateHolder) {
        this.kind = 11
        // The delegate must be a zzai, or construction throws ClassCastException.
        this.target = holder.delegate as zzai
    }
}
