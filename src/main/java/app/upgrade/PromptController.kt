/*
 * Wraps an update manager for the update prompt in one of two variants chosen by constructor.
 * Variant 0, built from a MediationParser, creates a fresh UpdateManager on each read and handles
 * update info itself. Variant 1, built with a caller's manager, returns that manager and defers to
 * the base wrapper. Toasts and launches share the process-wide PromptState: a message that cannot
 * show now is marked pending, and the same message repeated within a second is dropped. A
 * companion check decides from UpdateStore counters whether the rating prompt may show.
 */
package app.upgrade

import ad.parser.MediationParser
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.upgrade.PromptLauncher as Listener
import app.permission.PrefsStore
import app.update.UpdateCallback
import app.update.UpdateHostWrapper
import app.update.UpdateManager
import app.update.UpdateStore
import app.volume.ui.BorderTask
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import updater.UpgradeHelper

/**
 * holder keeps the object the controller was built from; only upgradeHelper reads it back.
 */
class PromptController private constructor(
    private val variant: Int,
    private var cached: UpdateManager?,
    private val holder: Any?,
) : UpdateHostWrapper() {

    constructor(manager: UpdateManager, task: BorderTask) : this(1, manager, task)

    constructor(parser: MediationParser) : this(0, null, parser)

    /** The main screen's controller ([UpgradeHelper.controller]) over its own update manager. */
    constructor(manager: UpdateManager, helper: UpgradeHelper) : this(1, manager, helper)

    /**
     * The cast succeeds only for controllers built with an UpgradeHelper; the other constructors
     * make it throw ClassCastException.
     */
    val upgradeHelper: UpgradeHelper get() = holder as UpgradeHelper

    // Posts the prompt when an update finished downloading (InstallStatusListener, UpdateCompleteCallback)
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** The main screen's names for the manager and the prompt's dialog helper. */
    @JvmName("updateManagerOf")
    fun getUpdateManager(): UpdateManager = updateManager

    @get:JvmName("dialogHelperOf")
    val dialogHelper: DialogHelper? get() = getDialogHelper()

    /**
     * Variant 0 returns a new manager on every read, so state set through one read is not seen by
     * the next. Both variant 1 constructors take a non-null manager, which keeps the !! from
     * failing.
     */
    override val updateManager: UpdateManager
        get() = if (variant == 0) UpdateManager() else cached!!

    override fun onUpdateInfo(activity: Activity, host: UpdateManager?) {
        if (variant == 0) {
            if (host != null) {
                // resolveMode picks the action from the group flag that DialogClickListener set.
                // Mode 1 starts the update flow, mode 3 shows a status toast, and other values do
                // nothing.
                val mode = host.resolveMode(host.isGroupEmpty)
                if (mode == 1) {
                    host.start(activity, UpdateCallback(host, 4))
                } else if (mode == 3) {
                    val cached = PromptState.lastToastResId
                    // The same message is skipped within 1000 ms of the last one. For example, if
                    // it shows at t=0, a repeat at t=400 is dropped and one at t=1000 shows; a
                    // different message always passes.
                    if (cached == null || R.string.appcs_61tlk != cached || System.currentTimeMillis() - PromptState.lastToastTime >= 1000L) {
                        PromptState.lastToastResId = R.string.appcs_61tlk
                        PromptState.lastToastTime = System.currentTimeMillis()
                        // The throttle is stamped even when the toast is deferred, so a deferred
                        // message also blocks repeats for a second. Duration 0 is
                        // Toast.LENGTH_SHORT.
                        if (PromptState.canShowToast(PromptState.currentActivityRef?.get())) {
                            Toast.makeText(activity, R.string.appcs_61tlk, 0).show()
                        } else {
                            PromptState.toastPending = true
                        }
                    }
                }
            }
            return
        }
        super.onUpdateInfo(activity, host)
    }

    /**
     * Whether the current update info has status 2 or 3, or the manager reports it is up to date.
     */
    fun canShowUpdate(): Boolean {
        val state = getManager().info
        return (state?.status == 2 || (getManager().info?.status == 3) || getManager().isUpToDate())
    }

    /**
     * Shows a throttled status toast and, unless the manager is up to date,
     * hands the host activity to the prompter.
     */
    fun showPrompt() {
        // An up-to-date manager only gets the status toast; the prompter is not shown.
        if (getManager().isUpToDate()) {
            (hostActivity as MainActivity?)?.let { activity ->
                val cached = PromptState.lastToastResId
                if (cached == null || R.string.appcs_61tlk != cached || System.currentTimeMillis() - PromptState.lastToastTime >= 1000L) {
                    PromptState.lastToastResId = R.string.appcs_61tlk
                    PromptState.lastToastTime = System.currentTimeMillis()
                    if (PromptState.canShowToast(PromptState.currentActivityRef?.get())) {
                        Toast.makeText(activity, R.string.appcs_61tlk, 0).show()
                    } else {
                        PromptState.toastPending = true
                    }
                }
            }
            return
        }
        (hostActivity as MainActivity?)?.let { activity ->
            val cached = PromptState.lastToastResId
            // This shares the throttle slot with the up-to-date message, so switching between the
            // two messages resets the window.
            if (cached == null || R.string.appcs_gd9uo != cached || System.currentTimeMillis() - PromptState.lastToastTime >= 1000L) {
                PromptState.lastToastResId = R.string.appcs_gd9uo
                PromptState.lastToastTime = System.currentTimeMillis()
                if (PromptState.canShowToast(PromptState.currentActivityRef?.get())) {
                    Toast.makeText(activity, R.string.appcs_gd9uo, 0).show()
                } else {
                    PromptState.toastPending = true
                }
            }
        }
        (hostActivity as MainActivity?)?.let { getPrompter().show(it) }
    }

    /**
     * Records the launch time and passes the host activity to [host] when launching is allowed;
     * otherwise marks the launch as pending.
     */
    fun launchFrom(host: Listener) {
        // canLaunch fails while paused, blocked or suspended, or when the screen is finishing,
        // destroyed or outside the app package; in that case the wanted launch is only recorded as
        // pending.
        if (!PromptState.canLaunch(PromptState.currentActivityRef?.get())) {
            PromptState.launchPending = true
            return
        }
        // The time is stamped only for allowed launches, and before the host activity is checked
        // for null.
        PromptState.lastLaunchTime = System.currentTimeMillis()
        (hostActivity as MainActivity?)?.let { host.launch(it) }
    }

    companion object {
        @JvmStatic
        fun shouldShowRating(context: Context): Boolean {
            val store = UpdateStore
            if (store.getInstance(context).getPromptCount() >= 4) return false
            if (!store.getInstance(context).isForced()) {
                val instance = store.getInstance(context)
                if (instance.lastPromptLaunch == null) {
                    // The value is loaded lazily from prefs and cached on the store; it is -2 when
                    // nothing was saved.
                    instance.lastPromptLaunch = PrefsStore.getInstance(instance.context).prefs.getInt("pi_lmdsooat", -2)
                }
                val last = instance.lastPromptLaunch ?: -2
                val limit = store.getInstance(context).getInterval() + last
                if (store.getInstance(context).getLaunchCount() <= limit) {
                    return false
                }
            }
            return true
        }
    }
}
