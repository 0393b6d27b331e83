/*
 * Turns Play install-state changes into prompt actions on the main screen, through
 * UpdateManager.uiHost and its PromptController. A failure marks the update as failed in
 * UpdateStore, shows a rate-limited toast and reopens the prompt helper. A finished download posts
 * a SwitchTask on the controller's handler. A download in progress returns at once, a cancel leads
 * to no visible action, and other statuses are ignored.
 */
package app.update;

import app.tasks.SwitchTask;
import app.upgrade.PromptController;
import app.upgrade.PromptState;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import config.AdConfig2;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import java.lang.ref.Reference;

import lanrilor.sound.loud.speaker.booster.R;
import lanrilor.sound.loud.speaker.booster.main.MainActivity;

public final class InstallStatusListener implements InstallStateUpdatedListener {
    public final UpdateManager manager;

    public InstallStatusListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override // InstallStateUpdatedListener
    public final void onStateUpdate(InstallState state) {
        UpdateManager updateManager = this.manager;
        state.toString();
        UpdateManager.ensureInitialized();
        AdConfig2 uiHost = updateManager.uiHost;
        if (uiHost != null) {
            ((PromptController) uiHost.controller).getClass();
        }
        int installStatus = state.installStatus();
        // 2: downloading
        if (installStatus == 2) {
            return;
        }
        // 5: failed
        if (installStatus == 5) {
            AdConfig2 failedHost = updateManager.uiHost;
            // Without a UI host, a failure is not recorded, shown or prompted.
            if (failedHost != null) {
                PromptController promptController = (PromptController) failedHost.controller;
                MainActivity mainActivity = (MainActivity) promptController.activity;
                if (mainActivity != null) {
                    // The failed flag is stored only when the controller still holds an activity
                    // to supply the context.
                    UpdateStore.getInstance(mainActivity).setUpdateFailed(true);
                }
                MainActivity toastActivity = (MainActivity) promptController.activity;
                if (toastActivity != null) {
                    int messageResId = R.string.update_fail;
                    Integer lastResId = PromptState.lastShownResId;
                    // The toast is skipped when the same message was shown less than 1000 ms ago.
                    // For example, a failure at 0 ms shows, a repeat at 600 ms is dropped, and one
                    // at 1200 ms shows again.
                    if (lastResId == null || messageResId != lastResId.intValue()
                            || System.currentTimeMillis() - PromptState.lastShownTime >= 1000L) {
                        // The time is stamped before the visibility check, so a deferred message
                        // also starts the 1000 ms window.
                        PromptState.lastShownResId = messageResId;
                        PromptState.lastShownTime = System.currentTimeMillis();
                        Reference topActivityRef = PromptState.topActivityRef;
                        // When canShowUpgrade rejects the top activity, or no activity is
                        // referenced, the message is not shown now and PromptState.deferred is set
                        // instead.
                        if (!PromptState.canShowUpgrade(topActivityRef != null ? (Activity) topActivityRef.get() : null)) {
                            PromptState.deferred = true;
                        } else {
                            // A duration of 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(toastActivity, messageResId, 0).show();
                        }
                    }
                }
                // The prompt helper opens after the toast, again only while the controller holds
                // an activity.
                if (((MainActivity) promptController.activity) != null) {
                    promptController.getPromptHelper().show((MainActivity) promptController.activity);
                    return;
                }
                return;
            }
            return;
        }
        // Status 6 skips this block and reaches the cancel branch at the end. Statuses 1, 3, 4, 10
        // and any other value end here without action.
        if (installStatus != 6) {
            // 11: downloaded
            if (installStatus == 11) {
                AdConfig2 downloadedHost = updateManager.uiHost;
                if (downloadedHost != null) {
                    PromptController promptController = (PromptController) downloadedHost.controller;
                    promptController.getClass();
                    // The activity here comes from the host, not from the controller as in the
                    // failure branch. It and the controller go into a SwitchTask that runs 200 ms
                    // later on the controller's handler.
                    MainActivity mainActivity = (MainActivity) downloadedHost.activity;
                    ((Handler) promptController.handler).postDelayed(new SwitchTask(5, mainActivity, promptController), 200L);
                    return;
                }
                return;
            }
            return;
        }
        // 6: canceled
        AdConfig2 canceledHost = updateManager.uiHost;
        if (canceledHost != null) {
            ((PromptController) canceledHost.controller).getClass();
        }
    }
}
