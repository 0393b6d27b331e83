/*
 * Routes every Android activity lifecycle callback to one of two behaviours chosen by id. With id
 * 0, target must be an XBoosterApplication, and the code keeps the app's own foreground state:
 * static PromptState fields, the ActivityTracker singleton's list and count, the marquee overlay,
 * the floating ball and SettingsStore flags. It also shows deferred toasts or prompts on resume.
 * With any other id, target must be a zziv: the code parses referrer data on create, hands
 * timestamped tasks off on resume and pause, and writes screen details into the saved-state
 * bundle. Target is cast inside each callback, so a mismatched target and id fail with
 * ClassCastException at the first event that casts it.
 */
package activitytracker

import ads.util.AdUtils
import ads2.InterstitialAdController
import app.ads4.AdHolder
import app.audio2.AudioFunctionManager
import app.marquee.MarqueeManager
import app.settings3.SettingsStore
import app.upgrade.PromptState
import app.volume.ui.BorderTask as AppCallback
import app.volume.ui.FloatingBallManager
import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.widget.Toast
import appinfo.AppInstallChecker
import callback.OverlayActivity
import com.google.android.gms.measurement.internal.zzhj
import com.google.android.gms.measurement.internal.zziv
import com.google.android.gms.measurement.internal.zzkp
import com.google.android.gms.measurement.internal.zznp
import config.MeasurementTask
import config.ReferrerTask
import config.ScreenPauseTask
import config.ScreenTask
import container.AnalyticsContainer
import java.lang.ref.WeakReference
import app.overlay.OverlayView
import session.AnalyticsSession
import tasks.Task2
import text.StringUtils2
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity
import lanrilor.sound.loud.speaker.booster.widget.WakeActivity

/**
 * Both properties are fixed at construction, and each override switches on id with when: 0 selects
 * the app branch and every other value the measurement branch.
 */
class ActivityLifecycleListener(
    val target: Any,
    val id: Int,
) : Application.ActivityLifecycleCallbacks {

    private fun onActivityIgnored(activity: Activity) {
    }

    private fun onActivitySkipped(activity: Activity) {
    }

    override fun onActivityCreated(
        activity: Activity,
        bundle: Bundle?,
    ) {
        when (id) {
            0 -> {
                // The interstitial controller's adState is copied here and again on every resume,
                // so PromptState holds the value from the latest of those two events.
                PromptState.adState = InterstitialAdController.Companion.getInstance().adState
                // The reference is weak, so it does not keep a finished activity alive;
                // onActivityDestroyed clears it only if it still points at that same activity.
                PromptState.currentActivityRef = WeakReference<Activity>(activity)
                val activityStack = ActivityTracker.getInstance()
                // Failures are logged under addActivityError instead of escaping the callback;
                // onActivityDestroyed removes the entry the same way.
                try {
                    activityStack.activities.add(activity)
                } catch (e: Exception) {
                    AdUtils.logError("addActivityError", e)
                }

                // Only activities that are OverlayActivity and not SplashActivity get a marquee
                // overlay.
                if (activity is OverlayActivity && activity !is SplashActivity) {
                    val app = target as XBoosterApplication
                    val marqueeManager = MarqueeManager.managerRetriever.get(app)
                    val callback = AppCallback(app, 22)
                    marqueeManager.activityRef = WeakReference(activity)
                    marqueeManager.callback = callback
                    val marquee = MarqueeManager.managerRetriever.get(app)
                    // No overlay is attached to an activity that is already finishing or
                    // destroyed.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        try {
                            // The flag is reset before the marquee is added; onActivityPaused
                            // reads it to decide whether to hide the marquee.
                            SettingsStore.Companion.s(activity).marqueeVisible = false
                            val alpha = AppInstallChecker.getOverlayAlpha(activity)
                            val overlayView = OverlayView.from(activity)
                            overlayView.setup(true, marquee.getWindowFlags())
                            val layoutParams = overlayView.layoutParams
                            // The alpha from AppInstallChecker is applied only when the view
                            // already has layout params, and updateLayout pushes the change.
                            if (layoutParams != null) {
                                layoutParams.alpha = alpha
                                overlayView.updateLayout()
                            }
                            marquee.addMarquee(
                                overlayView,
                                activity.applicationContext,
                                false,
                                activity.javaClass.name
                            )
                        } catch (e: Exception) {
                            // Any exception while building or adding the overlay is logged; the
                            // activity stays in the tracker list regardless.
                            AdUtils.logError("addMarqueeError", e)
                        }
                    }
                }
            }
            else -> {
                val lifecycleService = target as zziv
                try {
                    lifecycleService.zzj().o.b("onActivityCreated")
                    val intent = activity.intent
                    // Returning from inside the try still runs the finally block, so
                    // y().G(activity, bundle) is called on every path, including early returns and
                    // caught exceptions.
                    if (intent == null) return
                    var data = intent.data
                    // When the intent has no hierarchical data URI, the string extra
                    // com.android.vending.referral_url, parsed as a Uri, is tried instead.
                    if (data == null || !data.isHierarchical) {
                        val extras = intent.extras
                        var referrerUri: Uri? = null
                        if (extras != null) {
                            val referrer = extras.getString("com.android.vending.referral_url")
                            // A null or empty extra leaves referrerUri null, so data becomes null
                            // and the check below stops processing.
                            if (!TextUtils.isEmpty(referrer)) referrerUri = Uri.parse(referrer)
                        }
                        data = referrerUri
                    }
                    if (data == null || !data.isHierarchical) return
                    lifecycleService.v()
                    val referrerName: String =
                        if (zznp.f0(intent)) "gs" else "auto"
                    // This is null when the URI has no referrer query parameter, and it is passed
                    // on as is.
                    val queryParameter = data.getQueryParameter("referrer")
                    // A null bundle means the activity is being created fresh rather than restored
                    // from saved state.
                    val firsthandle = bundle == null
                    lifecycleService.zzl().G(
                        ReferrerTask(
                            this,
                            firsthandle,
                            data,
                            referrerName,
                            queryParameter
                        )
                    )
                } catch (e2: RuntimeException) {
                    // Only RuntimeException is caught here and logged with the message text; other
                    // throwables still propagate after the finally block.
                    lifecycleService.zzj().g.c("Throwable caught in onActivityCreated", e2)
                } finally {
                    lifecycleService.y().G(activity, bundle)
                }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        when (id) {
            0 -> {
                // While the app is marked as in background, the current-activity reference is left
                // unchanged; onActivityResumed clears that mark.
                if (!PromptState.isInBackground) {
                    PromptState.currentActivityRef = WeakReference<Activity>(activity)
                }
                // A negative count means a configuration change is being restored, not a new start
                val configChangeCount = PromptState.configChangeCount
                // Example: a rotation stop takes configChangeCount from 0 to -1 and leaves
                // startedCount alone; this start raises it back to 0, again without touching
                // startedCount, so the pair cancels out.
                if (configChangeCount < 0) {
                    PromptState.configChangeCount = configChangeCount + 1
                } else {
                    PromptState.startedCount++
                }
                // Unlike startedCount, this count rises on every start, including configuration
                // changes, and falls on every stop.
                ActivityTracker.getInstance().count++
                val app = target as XBoosterApplication
                val floatingBallManager = FloatingBallManager.Companion.getInstance(app)
                // The manager may be null, in which case the floating ball is not notified.
                if (floatingBallManager != null) {
                    floatingBallManager.onActivityForegroundChanged(true, activity)
                }
                // Any start clears both background flags, whatever activity it is.
                SettingsStore.Companion.s(app).inBackground = false
                SettingsStore.Companion.s(app).backgroundHandled = false
                // The audible state of the current audio is read first and passed in.
                AudioFunctionManager.manageAllCoreFunctions(
                    app, AudioFunctionManager.getInstance().getAudioState(app).isAudible()
                )
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        when (id) {
            0 -> {
                PromptState.adState = InterstitialAdController.Companion.getInstance().adState
                PromptState.resumedActivityRef = WeakReference<Activity>(activity)

                // Only the first resume after going to background flips the flag and marks the
                // tracker as resumed.
                if (PromptState.isInBackground) {
                    PromptState.isInBackground = false
                    ActivityTracker.getInstance().resumed = true
                }
                activity.toString()

                // The toast needs a stored resource, the pending flag and canShowToast; both are
                // cleared before showing, so a later resume does not repeat it.
                if (PromptState.pendingToastRes != null && PromptState.toastPending && PromptState.canShowToast(activity)) {
                    val intValue = PromptState.pendingToastRes!!

                    PromptState.pendingToastRes = null
                    PromptState.toastPending = false
                    Toast.makeText(activity, intValue, Toast.LENGTH_SHORT).show()
                }

                // promptShownAt, set here, starts the 30-second window checked below for foreign
                // activities.
                if (PromptState.promptPending && PromptState.canShowPrompt(activity)) {
                    PromptState.promptPending = false
                    PromptState.promptShownAt = System.currentTimeMillis()

                    val session = AnalyticsSession.getInstance()
                    // checkReady runs before the container is cast; a container that is not an
                    // AnalyticsContainer holding an AdHolder component throws ClassCastException.
                    session.checkReady()
                    ((session.container as AnalyticsContainer).component as AdHolder).getTracker()
                        .onPromptShown(activity)
                }

                // An activity counts as foreign when StringUtils2.startsWith, called with false as
                // its third argument, does not match its class name against the app's package
                // name.
                val isForeignActivity = !StringUtils2.startsWith(
                    activity.componentName.className,
                    activity.packageName, false
                )
                // Example: with a prompt at time T, a foreign resume at T+12000 ms gives 12000 <
                // 30000 and is reported; one at T+31000 ms is not.
                if (isForeignActivity && (System.currentTimeMillis() - PromptState.promptShownAt < 30000L)) {
                    val session = AnalyticsSession.getInstance()
                    session.checkReady()
                    ((session.container as AnalyticsContainer).component as AdHolder).getTracker()
                        .onExternalActivity(activity)
                }

                // The name is cleared to null again in onActivityPaused, so it is set only between
                // resume and pause.
                SettingsStore.Companion.s(target as XBoosterApplication).resumedActivityName =
                    activity.javaClass.name
            }
            else -> {
                val sessionService = (target as zziv).A()
                (sessionService.b as zzhj).n.javaClass
                // elapsedRealtime is a monotonic time since boot, unaffected by wall-clock
                // changes; the task gets 1 here, while onActivityPaused passes 0.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                sessionService.zzl().G(
                    MeasurementTask(
                        sessionService,
                        elapsedRealtime,
                        1
                    )
                )
                val screenService = target.y()
                // h, i and l change under the monitor m; the inner synchronized on the same object
                // re-enters, because JVM monitors are reentrant.
                synchronized(screenService.m) {
                    screenService.l = true
                    // Resuming the same activity that h already holds skips this block, so i and j
                    // keep their values.
                    if (activity != screenService.h) {
                        synchronized(screenService.m) {
                            screenService.h = activity
                            screenService.i = false
                        }
                        if ((screenService.b as zzhj).g.L()) {
                            screenService.j = null
                            screenService.zzl().G(ScreenTask(screenService, 1))
                        }
                    }
                }

                // When g.L() is true, H and K run and a Task2 with flag 1 is handed to h();
                // otherwise d takes j's value and a ScreenTask with flag 0 is queued.
                if ((screenService.b as zzhj).g.L()) {
                    screenService.H(activity, screenService.K(activity), false)
                    val adTracker = screenService.b.h()
                    (adTracker.b as zzhj).n.javaClass
                    val elapsedRealtime2 = SystemClock.elapsedRealtime()
                    adTracker.zzl().G(
                        Task2(
                            adTracker,
                            elapsedRealtime2,
                            1
                        )
                    )
                } else {
                    screenService.d = screenService.j
                    screenService.zzl().G(ScreenTask(screenService, 0))
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        when (id) {
            0 -> {
                if (PromptState.resumedActivityRef?.get() == activity) {
                    PromptState.resumedActivityRef = null
                }
                val app = target as XBoosterApplication
                val settings = SettingsStore.Companion.s(app)
                settings.resumedActivityName = null
                if (settings.marqueeVisible == true) {
                    settings.marqueeVisible = false
                    MarqueeManager.managerRetriever.get(app).updateVisibility(activity, false)
                }
            }
            else -> {
                val screenService = (target as zziv).y()
                // This mirrors onActivityResumed, which sets l true and i false under the same
                // lock.
                synchronized(screenService.m) {
                    screenService.l = false
                    screenService.i = true
                }

                (screenService.b as zzhj).n.javaClass
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // When g.L() is true, e keeps the previous d before d is cleared, and the pause
                // task gets K's result, the timestamp and 2; otherwise d is just cleared and a
                // Task2 gets 2.
                if (screenService.b.g.L()) {
                    val screen = screenService.K(activity)
                    screenService.e = screenService.d
                    screenService.d = null
                    screenService.zzl().G(
                        ScreenPauseTask(
                            screenService,
                            screen,
                            elapsedRealtime,
                            2
                        )
                    )
                } else {
                    screenService.d = null
                    screenService.zzl().G(
                        Task2(
                            screenService,
                            elapsedRealtime,
                            2
                        )
                    )
                }
                val sessionService = target.A()
                (sessionService.b as zzhj).n.javaClass
                // This second timestamp is read separately, so it can be slightly later than the
                // one used above.
                val elapsedRealtime2 = SystemClock.elapsedRealtime()
                sessionService.zzl().G(
                    MeasurementTask(
                        sessionService,
                        elapsedRealtime2,
                        0
                    )
                )
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        when (id) {
            0 -> {
                // A configuration change drives configChangeCount negative, to be undone by the
                // next start; otherwise startedCount drops, and at 0 or below (for example from 1
                // to 0) the app is marked in background.
                if (activity.isChangingConfigurations) {
                    PromptState.configChangeCount--
                } else if (--PromptState.startedCount <= 0) {
                    PromptState.isInBackground = true
                }

                // Every stop lowers the raw count, matching the increment in onActivityStarted.
                ActivityTracker.getInstance().count--
                val activityStack = ActivityTracker.getInstance()
                // Example: when MainActivity stops, taking count from 1 to 0 while the list holds
                // one entry, isLeavingApp becomes true. The list still holds that activity here,
                // because removal happens only in onActivityDestroyed.
                activityStack.isLeavingApp =
                    activity is SplashActivity || activity is WakeActivity || (
                            activity is MainActivity
                                    && activityStack.count <= 0
                                    && activityStack.activities.size == 1)

                val app = target as XBoosterApplication
                val floatingBallManager = FloatingBallManager.Companion.getInstance(app)
                if (floatingBallManager != null) {
                    floatingBallManager.onActivityForegroundChanged(false, activity)
                }

                // Only a count of exactly 0 sets inBackground; a count pushed below 0 does not.
                if (ActivityTracker.getInstance().count == 0) {
                    SettingsStore.Companion.s(app).inBackground = true
                }
            }
        }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        bundle: Bundle,
    ) {
        when (id) {
            0 -> {
            }
            else -> {
                val screenService = (target as zziv).y()
                // Nothing is written unless g.L() is true and g holds a zzkp for this activity;
                // its c, a and b then go into a nested bundle as id, name and referrer_name.
                if ((screenService.b as zzhj).g.L() && bundle != null) {
                    val screen = screenService.g.get(activity) as zzkp?
                    if (screen != null) {
                        val screenBundle = Bundle()
                        screenBundle.putLong("id", screen.c)
                        screenBundle.putString("name", screen.a)
                        screenBundle.putString("referrer_name", screen.b)
                        bundle.putBundle("com.google.app_measurement.screen_service", screenBundle)
                    }
                }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        when (id) {
            0 -> {
                // The reference is cleared only if it still points at this activity, so a newer
                // activity's reference survives.
                if (PromptState.currentActivityRef?.get() == activity) {
                    PromptState.currentActivityRef = null
                }
                // Marquee entries are kept only for a MainActivity that the tracker reports as
                // current. Keys are class names, so removing them also drops the entries of any
                // other live instance of the same class.
                if (activity !is MainActivity
                    || !ActivityTracker.getInstance().isCurrentActivity(activity)
                ) {
                    val marqueeManager = MarqueeManager.managerRetriever.get(target as XBoosterApplication)
                    marqueeManager.attachedActivities.remove(activity.javaClass.name)
                    marqueeManager.pendingActivities.remove(activity.javaClass.name)
                }

                val activityStack = ActivityTracker.getInstance()
                try {
                    // This mirrors the add in onActivityCreated; failures are logged under
                    // removeActivityError.
                    activityStack.activities.remove(activity)
                } catch (e1: Exception) {
                    AdUtils.logError("removeActivityError", e1)
                }
            }
            else -> {
                val screenService = (target as zziv).y()
                synchronized(screenService.m) {
                    // h is cleared under the lock only when it is this activity, so a different
                    // activity resumed in between is kept.
                    if (activity == screenService.h) {
                        screenService.h = null
                    }
                }

                // The per-activity entry in g is removed only when g.L() is true.
                if ((screenService.b as zzhj).g.L()) {
                    screenService.g.remove(activity)
                }
            }
        }
    }
}
