/*
 * Watches install state while a downloaded update is being completed, and detaches itself once the
 * install ends. UpdateCallback registers it just before calling completeUpdate. On a terminal
 * status it clears AppUtils.flagEnabled, which UpdateCallback set to true, and unregisters from
 * the AppUpdateManager shared through UpdateManager.
 */
package app.update;

import app.media.util.AppUtils;

import com.google.android.play.core.appupdate.AppUpdateManager;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class InstallCompletionListener implements InstallStateUpdatedListener {
    public final UpdateManager manager;

    public InstallCompletionListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override // InstallStateUpdatedListener
    public final void onStateUpdate(InstallState state) {
        // 4, 5, 6: installed, failed or canceled
        if (state.installStatus() == 5 || state.installStatus() == 6 || state.installStatus() == 4) {
            AppUtils.flagEnabled = false;
            UpdateManager updateManager = this.manager;
            try {
                AppUpdateManager appUpdateManager = updateManager.appUpdateManager;
                if (appUpdateManager != null) {
                    // Unregistering inside the callback means only the first terminal status is
                    // acted on; a null client is skipped.
                    appUpdateManager.unregisterListener(this);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
