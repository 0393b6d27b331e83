/*
 * One callback object serves several steps of the update flow, each tied to a shared
 * UpdateManager. As an UpgradeListener it starts the update when the user agrees. As an
 * UpdateInfoCallback it finishes installing an update that is already downloaded, and as a task
 * completion listener it only runs ensureInitialized. As the result callback of the Play update
 * screen it clears UpdateManager's pending flags, then tells the user or the result listener how
 * the screen ended.
 */
package app.update;

import android.app.Activity;
import android.widget.Toast;

import app.media.util.AppUtils;
import app.upgrade.PromptController;
import app.upgrade.PromptState;

import callback.UpdateUiListener;
import callback.UpgradeListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import config.AdConfig2;

import java.lang.ref.Reference;

import lanrilor.sound.loud.speaker.booster.R;
import lanrilor.sound.loud.speaker.booster.main.MainActivity;

public final class UpdateCallback implements UpgradeListener, UpdateInfoCallback, OnCompleteListener, ActivityResultCallback<ActivityResult> {
    /**
     * The kind is passed by the creator, and requestUpdateInfo uses 2. onResult behaves the same
     * for every value.
     */
    public final int kind;
    public final UpdateManager manager;

    public UpdateCallback(UpdateManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        this.manager.getClass();
        UpdateManager.ensureInitialized();
    }

    @Override // callback.UpgradeListener
    public void onResult(boolean granted) {
        // Every kind starts the update on consent, in the mode that resolveMode stored earlier in
        // flexibleRequested. A refusal does nothing.
        switch (this.kind) {
            case 0:
                if (granted) {
                    UpdateManager updateManager = this.manager;
                    updateManager.startUpdate(updateManager.flexibleRequested);
                    return;
                }
                return;
            default:
                if (granted) {
                    UpdateManager updateManager = this.manager;
                    updateManager.startUpdate(updateManager.flexibleRequested);
                    return;
                }
                return;
        }
    }

    @Override // app.update.UpdateInfoCallback
    public void onUpdateInfo(AppUpdateInfo info) {
        UpdateManager updateManager = this.manager;
        // 11: update already downloaded, finish installing it
        if (info != null && info.installStatus() == 11) {
            AppUtils.flagEnabled = true;
            // The listener is registered before completeUpdate so it cannot miss the terminal
            // install status that follows. It then clears the flag again and unregisters itself.
            InstallCompletionListener installCompletionListener = new InstallCompletionListener(updateManager);
            try {
                AppUpdateManager appUpdateManager = updateManager.appUpdateManager;
                if (appUpdateManager != null) {
                    appUpdateManager.registerListener(installCompletionListener);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Each Play call has its own try, so a failure to register still lets completeUpdate
            // run.
            try {
                AppUpdateManager appUpdateManager = updateManager.appUpdateManager;
                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override // ActivityResultCallback
    public void onActivityResult(ActivityResult result) {
        ActivityResult resultEvent = result;
        UpdateManager updateManager = this.manager;
        resultEvent.toString();
        UpdateManager.ensureInitialized();
        // Code -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; 1 is the in-app update library's
        // code for a failed update screen.
        int resultCode = resultEvent.getResultCode();
        if (resultCode != -1) {
            if (resultCode != 0) {
                // A failed screen clears both flags with no message. Any other unhandled code
                // leaves the flags as they were.
                if (resultCode == 1) {
                    if (updateManager.installPending) {
                        updateManager.installPending = false;
                    }
                    if (updateManager.updatePending) {
                        updateManager.updatePending = false;
                    }
                }
                return;
            }
            // installPending marks an immediate flow and updatePending a flexible one. A cancel
            // clears each flag that is set and notifies resultListener for it, so if both were
            // set, onUpdateCanceled runs twice.
            if (updateManager.installPending) {
                updateManager.installPending = false;
                UpdateUiListener updateUiListener = updateManager.resultListener;
                if (updateUiListener != null) {
                    updateUiListener.onUpdateCanceled();
                }
            }
            if (updateManager.updatePending) {
                updateManager.updatePending = false;
                UpdateUiListener updateUiListener = updateManager.resultListener;
                if (updateUiListener != null) {
                    updateUiListener.onUpdateCanceled();
                    return;
                }
                return;
            }
            return;
        }
        // On RESULT_OK an immediate flow only has its flag cleared, while a flexible one also
        // shows the update_suggestion toast below.
        if (updateManager.installPending) {
            updateManager.installPending = false;
            AdConfig2 uiHost = updateManager.uiHost;
            if (uiHost != null) {
                ((PromptController) uiHost.controller).getClass();
            }
        }
        if (updateManager.updatePending) {
            updateManager.updatePending = false;
            AdConfig2 uiHost = updateManager.uiHost;
            if (uiHost != null) {
                MainActivity mainActivity = (MainActivity) uiHost.activity;
                ((PromptController) uiHost.controller).getClass();
                int messageResId = R.string.update_suggestion;
                Integer lastResId = PromptState.lastShownResId;
                // This is the same 1000 ms repeat guard as the failure toast in
                // InstallStatusListener. An identical message shown 400 ms earlier is dropped,
                // while a different message always passes the guard.
                if (lastResId == null || messageResId != lastResId.intValue() || System.currentTimeMillis() - PromptState.lastShownTime >= 1000) {
                    PromptState.lastShownResId = Integer.valueOf(messageResId);
                    PromptState.lastShownTime = System.currentTimeMillis();
                    Reference topActivityRef = PromptState.topActivityRef;
                    // If the top activity may not show the upgrade message, the message is
                    // deferred instead of toasted; the timestamp above is still updated.
                    if (!PromptState.canShowUpgrade(topActivityRef != null ? (Activity) topActivityRef.get() : null)) {
                        PromptState.deferred = true;
                    } else {
                        // The toast uses the host's activity, which may differ from the top
                        // activity that was checked.
                        Toast.makeText(mainActivity, messageResId, 0).show();
                    }
                }
            }
        }
    }
}
