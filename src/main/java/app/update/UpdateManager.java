package app.update;

import android.content.Context;

import analytics.AnalyticsSession;

import callback.UpdateUiListener;
import callback.UpgradeListener;

import config.AdConfig2;

import ad.parser.p3_2;

import util.AppInstallChecker;

import z4.g_2;

import com.google.android.gms.tasks.TaskExecutors;

/**
 * Holds one update client and the last fetched info. installPending and updatePending mark an
 * immediate or flexible flow that was launched and waits for its result in UpdateCallback.g.
 */
public final class UpdateManager {
    public b5.d_2 appUpdateManager;
    public boolean flexibleRequested = false;
    public boolean installPending = false;
    public boolean updatePending = false;
    public boolean upgradeRequested = false;
    public UpdateUiListener resultListener;
    public f.c_2 resultLauncher;
    public InstallStatusListener statusListener;
    public b5.a_2 updateInfo;
    public AdConfig2 uiHost;

    public static void ensureInitialized() {
        AnalyticsSession.getInstance().getClass();
    }

    public final void checkForUpdate(Context context, UpgradeListener upgradeListener) {
        Context applicationContext = context.getApplicationContext();
        // Set before the request, so it stays true even if fetching the info fails.
        this.upgradeRequested = true;
        requestUpdateInfo(applicationContext, new UpgradeInfoHandler(1, this, upgradeListener));
    }

    /**
     * Built lazily. The shared factory is created once under the b5.b_2 class lock and stored
     * statically. The application context is preferred there so no activity context is kept in
     * that static field.
     */
    public final b5.d_2 getManager(Context context) {
        if (this.appUpdateManager == null) {
            p3_2 factoryHolder;
            synchronized (b5.b_2.class) {
                if (b5.b_2.a == null) {
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext != null) {
                        context = applicationContext;
                    }
                    b5.b_2.a = new p3_2(new F0.i_2(context, false));
                }
                factoryHolder = b5.b_2.a;
            }
            this.appUpdateManager = (b5.d_2) ((c5.c_2) factoryHolder.b).zza();
        }
        return this.appUpdateManager;
    }

    public final boolean isDownloaded() {
        b5.a_2 appUpdateInfo = this.updateInfo;
        return appUpdateInfo != null && appUpdateInfo.c == 11;
    }

    public final boolean isPending() {
        b5.a_2 appUpdateInfo = this.updateInfo;
        return appUpdateInfo != null && appUpdateInfo.c == 1;
    }

    public final boolean isUpdateAvailable() {
        b5.a_2 appUpdateInfo = this.updateInfo;
        return appUpdateInfo != null && AppInstallChecker.isAvailable(appUpdateInfo);
    }

    public final void requestUpdateInfo(Context context, UpdateInfoCallback updateInfoCallback) {
        try {
            ensureInitialized();
            b5.d_2 manager = getManager(context);
            g_2 infoTask = manager.b();
            // Three listeners wrap the same callback, each through its own registration, so only
            // the path the task takes reports. The kind 2 UpdateCallback only runs
            // ensureInitialized on completion.
            infoTask.d(new UpdateInfoListener(this, updateInfoCallback));
            infoTask.p(new UpdateInfoListener(this, updateInfoCallback));
            UpdateInfoListener updateInfoListener = new UpdateInfoListener(this, updateInfoCallback);
            infoTask.a(TaskExecutors.a, updateInfoListener);
            infoTask.o(new UpdateCallback(this, 2));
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
            b5.a_2 appUpdateInfo = this.updateInfo;
            // Info is cleared after a launched flow, so a second call returns 1 until new info is
            // fetched.
            if (appUpdateInfo == null) {
                return 1;
            }
            if (this.appUpdateManager == null || this.resultLauncher == null) {
                return 2;
            }
            // Status 2 and status 11 both return 3 without launching a flow. For 11, a() is
            // called, as UpdateCallback.onUpdateInfo does.
            if (appUpdateInfo.c == 2) {
                return 3;
            }
            if (appUpdateInfo.c == 11) {
                b5.d_2 appUpdateManager = this.appUpdateManager;
                if (appUpdateManager != null) {
                    try {
                        appUpdateManager.a();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return 3;
            }
            boolean started = false;
            if (AppInstallChecker.isAvailable(appUpdateInfo)) {
                if (requestFlexible) {
                    if (appUpdateInfo.a(0)) {
                        boolean flowStarted = b5.d_2.d(appUpdateInfo, this.resultLauncher, b5.l_2.a(0).a());
                        // The pending flag mirrors whether the flow launched, so a failed launch
                        // never leaves it set.
                        this.updatePending = flowStarted;
                        if (flowStarted) {
                            this.updateInfo = null;
                        }
                        if (flowStarted) {
                            started = true;
                        }
                        return started ? 0 : -1;
                    }
                    // The requested mode is not allowed. This falls through to -1 without trying
                    // the other mode.
                    ensureInitialized();
                } else {
                    if (appUpdateInfo.a(1)) {
                        boolean flowStarted = b5.d_2.d(appUpdateInfo, this.resultLauncher, b5.l_2.a(1).a());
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
