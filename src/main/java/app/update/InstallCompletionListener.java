package app.update;

import app.media.util.AppUtils;

import com.google.android.play.core.install.zza;

/**
 * On status 4, 5 or 6 it clears AppUtils.flagEnabled and passes itself to the manager's e(). Every
 * other status is ignored, so it keeps listening until one of those arrives.
 */
public final class InstallCompletionListener implements d5.b_2 {
    public final UpdateManager manager;

    public InstallCompletionListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override // d5.b_2
    public final void a(zza state) {
        // 4, 5, 6: installed, failed or canceled
        if (state.a == 5 || state.a == 6 || state.a == 4) {
            AppUtils.flagEnabled = false;
            UpdateManager updateManager = this.manager;
            try {
                b5.d_2 appUpdateManager = updateManager.appUpdateManager;
                if (appUpdateManager != null) {
                    appUpdateManager.e(this);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
