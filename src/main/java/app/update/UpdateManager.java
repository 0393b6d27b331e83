/*
 * Holds the app's in-app update state and drives Play's update API. requestUpdateInfo fetches
 * AppUpdateInfo through a lazily built AppUpdateManager and hands it to a callback. startUpdate
 * then opens the flexible or immediate Play screen through resultLauncher, completes a downloaded
 * update, or reports by its return code why it cannot. Its public fields are shared with the
 * listener classes, which clear installPending and updatePending and read uiHost and
 * resultListener. startUpdate can start a flow only once the client, the launcher and updateInfo
 * are all set. getInfo and the status helpers all read the last stored updateInfo.
 */
package app.update;

import android.content.Context;

import session.AnalyticsSession;

import callback.UpdateUiListener;
import callback.UpgradeListener;

import config.AdConfig2;


import util.AppInstallChecker;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;

import com.google.android.gms.tasks.TaskExecutors;

public final class UpdateManager {
    /**
     * This is null until getManager or setUpdateClient sets it, and startUpdate returns 2 while it
     * is null.
     */
    public AppUpdateManager appUpdateManager;
    /**
     * resolveMode sets this and UpdateCallback.onResult reads it: true asks for the flexible flow,
     * false for the immediate one.
     */
    public boolean flexibleRequested = false;
    /**
     * True while an immediate Play screen launched by startUpdate awaits its result;
     * UpdateCallback.onActivityResult clears it.
     */
    public boolean installPending = false;
    /**
     * This is the flexible counterpart of installPending.
     */
    public boolean updatePending = false;
    /**
     * checkForUpdate sets this and nothing in this class clears it; getChecked reports it.
     */
    public boolean upgradeRequested = false;
    public UpdateUiListener resultListener;
    public ActivityResultLauncher<IntentSenderRequest> resultLauncher;
    public InstallStatusListener statusListener;
    /**
     * This is the last fetched info. startUpdate sets it to null once a flow starts, so a second
     * call returns 1 until new info is stored.
     */
    public AppUpdateInfo updateInfo;
    /**
     * Supplies the activity and PromptController that the listeners use for toasts and prompts;
     * while it is null they show nothing.
     */
    public AdConfig2 uiHost;

    // Set by the update prompt: the prompt had no A/B group (then the flexible flow is asked for)
    public boolean isGroupEmpty = false;

    /** The last fetched update info as the prompt reads it. */
    public static final class Info {
        // Play's update availability: 1 none, 2 available, 3 an update in progress
        public final int status;
        // Days the installed version has been stale
        public final int threshold;
        public final int versionCode;
        private final AppUpdateInfo source;

        Info(AppUpdateInfo source) {
            this.source = source;
            this.status = source.updateAvailability();
            Integer days = source.clientVersionStalenessDays();
            // A null staleness value from Play is stored as 0.
            this.threshold = days != null ? days : 0;
            this.versionCode = source.availableVersionCode();
        }

        /** Whether update type [type] (0 flexible, 1 immediate) is allowed. */
        public boolean hasFlag(int type) {
            // This reads the wrapped AppUpdateInfo on each call.
            return source.isUpdateTypeAllowed(type);
        }
    }

    public final Info getInfo() {
        AppUpdateInfo appUpdateInfo = this.updateInfo;
        // Each call wraps the current updateInfo in a new Info, and returns null when none is
        // stored.
        return appUpdateInfo == null ? null : new Info(appUpdateInfo);
    }

    /** Play answered that no update exists. */
    public final boolean isUpToDate() {
        AppUpdateInfo appUpdateInfo = this.updateInfo;
        // Missing info counts as not up to date.
        return appUpdateInfo != null && appUpdateInfo.updateAvailability() == 1;
    }

    /** What the prompt's "update" does: 3 tell the user the app is up to date, 1 start the update flow. */
    public final int resolveMode(boolean groupEmpty) {
        this.flexibleRequested = groupEmpty;
        // For example, stored availability 1 gives 3, while availability 2, or no info yet, gives
        // 1. The flag is stored either way for the later onResult.
        return isUpToDate() ? 3 : 1;
    }

    /** Fetches the update info and starts the update flow through [listener]. */
    public final void start(Context context, UpgradeListener listener) {
        checkForUpdate(context, listener);
    }

    public static void ensureInitialized() {
        // Runs AnalyticsSession.getInstance() ahead of the update calls, without keeping the
        // instance.
        AnalyticsSession.getInstance().getClass();
    }

    /** The settings row's names: checked = a check was asked for, check = checkForUpdate. */
    public final boolean getChecked() {
        return upgradeRequested;
    }

    public final void check(Context context, UpgradeListener upgradeListener) {
        checkForUpdate(context, upgradeListener);
    }

    // The main screen's names: updateClient = appUpdateManager, createClient = getManager,
    // updateLauncher = resultLauncher, installListener = statusListener.
    public final AppUpdateManager getUpdateClient() {
        return appUpdateManager;
    }

    public final void setUpdateClient(AppUpdateManager client) {
        this.appUpdateManager = client;
    }

    public final AppUpdateManager createClient(Context context) {
        return getManager(context);
    }

    public final ActivityResultLauncher<IntentSenderRequest> getUpdateLauncher() {
        return resultLauncher;
    }

    public final void setUpdateLauncher(ActivityResultLauncher<IntentSenderRequest> launcher) {
        this.resultLauncher = launcher;
    }

    public final InstallStatusListener getInstallListener() {
        return statusListener;
    }

    public final void setInstallListener(InstallStatusListener listener) {
        this.statusListener = listener;
    }

    // Told when a check finds an update that was downloaded and waits to be installed (UpgradeInfoHandler)
    public UpdateInfoCallback completeListener;

    /** Play is installing the update. */
    public final boolean isInstalling() {
        AppUpdateInfo appUpdateInfo = this.updateInfo;
        return appUpdateInfo != null && appUpdateInfo.installStatus() == 3;
    }

    /** The main screen's name for [isUpdateAvailable]. */
    public final boolean isAvailable() {
        return isUpdateAvailable();
    }

    public final void checkForUpdate(Context context, UpgradeListener upgradeListener) {
        Context applicationContext = context.getApplicationContext();
        // The flag is set before the request starts, so getChecked is true while the info is still
        // on its way and also if the request fails.
        this.upgradeRequested = true;
        requestUpdateInfo(applicationContext, new UpgradeInfoHandler(1, this, upgradeListener));
    }

    /**
     * Built lazily. The application context is preferred so no activity context is kept by the
     * update client.
     */
    public final AppUpdateManager getManager(Context context) {
        // The client is built once, and a later call with another context returns the same client.
        if (this.appUpdateManager == null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            this.appUpdateManager = AppUpdateManagerFactory.create(context);
        }
        return this.appUpdateManager;
    }

    public final boolean isDownloaded() {
        AppUpdateInfo appUpdateInfo = this.updateInfo;
        // Status 11 is a finished download; startUpdate then completes the install instead of
        // opening a flow.
        return appUpdateInfo != null && appUpdateInfo.installStatus() == 11;
    }

    public final boolean isPending() {
        AppUpdateInfo appUpdateInfo = this.updateInfo;
        // Status 1 is the one UpdateInfoListener names PENDING.
        return appUpdateInfo != null && appUpdateInfo.installStatus() == 1;
    }

    public final boolean isUpdateAvailable() {
        AppUpdateInfo appUpdateInfo = this.updateInfo;
        // AppInstallChecker.isAvailable decides whether an update counts as available; missing
        // info gives false.
        return appUpdateInfo != null && AppInstallChecker.isAvailable(appUpdateInfo);
    }

    public final void requestUpdateInfo(Context context, UpdateInfoCallback updateInfoCallback) {
        try {
            // If building the client or the task throws, the catch below gives the callback null
            // at once, on the calling thread.
            ensureInitialized();
            AppUpdateManager manager = getManager(context);
            Task<AppUpdateInfo> infoTask = manager.getAppUpdateInfo();
            // Success, failure and cancel each get their own UpdateInfoListener, all forwarding to
            // the same callback.
            infoTask.addOnSuccessListener(new UpdateInfoListener(this, updateInfoCallback));
            infoTask.addOnFailureListener(new UpdateInfoListener(this, updateInfoCallback));
            UpdateInfoListener updateInfoListener = new UpdateInfoListener(this, updateInfoCallback);
            // Only the cancel listener names the main-thread executor; the others use Task's
            // default executor.
            infoTask.addOnCanceledListener(TaskExecutors.MAIN_THREAD, updateInfoListener);
            // This completion listener runs for every outcome and only calls ensureInitialized.
            infoTask.addOnCompleteListener(new UpdateCallback(this, 2));
        } catch (Throwable e) {
            e.printStackTrace();
            updateInfoCallback.onUpdateInfo(null);
        }
    }

    // Returns 0 when the update flow was started, 1 without update info, 2 when not set up,
    // 3 while downloading or once downloaded, -1 otherwise.
    public final int startUpdate(boolean requestFlexible) {
        try {
            "startUpgrade :".concat(requestFlexible ? "flexible" : "immediate");
            ensureInitialized();
            AppUpdateInfo appUpdateInfo = this.updateInfo;
            // The checks run in order: info first, then client and launcher, then downloading
            // before downloaded. So info with status 2 but no launcher returns 2, not 3.
            if (appUpdateInfo == null) {
                return 1;
            }
            if (this.appUpdateManager == null || this.resultLauncher == null) {
                return 2;
            }
            if (appUpdateInfo.installStatus() == 2) {
                return 3;
            }
            if (appUpdateInfo.installStatus() == 11) {
                AppUpdateManager appUpdateManager = this.appUpdateManager;
                if (appUpdateManager != null) {
                    try {
                        // A downloaded update is installed directly instead of showing a Play
                        // screen; errors are printed and 3 is still returned.
                        appUpdateManager.completeUpdate();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return 3;
            }
            boolean started = false;
            // A flow is tried only when AppInstallChecker.isAvailable accepts the info; otherwise
            // the result is -1.
            if (AppInstallChecker.isAvailable(appUpdateInfo)) {
                if (requestFlexible) {
                    // If the requested type is not allowed, there is no fallback to the other
                    // type, and the method returns -1.
                    if (appUpdateInfo.isUpdateTypeAllowed(0)) {
                        boolean flowStarted = this.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, this.resultLauncher, AppUpdateOptions.defaultOptions(0));
                        // The flag records a launched flexible screen so that onActivityResult can
                        // tell which flow its result belongs to.
                        this.updatePending = flowStarted;
                        if (flowStarted) {
                            // The info is cleared so the same info cannot start a second flow.
                            // getInfo then returns null and the status helpers return false until
                            // new info is stored.
                            this.updateInfo = null;
                        }
                        if (flowStarted) {
                            started = true;
                        }
                        return started ? 0 : -1;
                    }
                    ensureInitialized();
                } else {
                    if (appUpdateInfo.isUpdateTypeAllowed(1)) {
                        boolean flowStarted = this.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, this.resultLauncher, AppUpdateOptions.defaultOptions(1));
                        // installPending is the immediate counterpart of updatePending above.
                        this.installPending = flowStarted;
                        if (flowStarted) {
                            this.updateInfo = null;
                        }
                        if (flowStarted) {
                            started = true;
                        }
                        return started ? 0 : -1;
                    }
                    ensureInitialized();
                }
            }
            return -1;
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
    }
}
