/*
 * Bridges the Play update-info task to an UpdateInfoCallback. The same class is registered as the
 * success, failure and cancel listener. Failure and cancel deliver null. Success builds a readable
 * summary of availability, allowed update types, install status and download progress, then passes
 * the info on unchanged. Each path runs ensureInitialized before the callback.
 */
package app.update;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public final class UpdateInfoListener implements OnSuccessListener, OnFailureListener, OnCanceledListener {
    public final UpdateInfoCallback callback;
    public final UpdateManager manager;

    public UpdateInfoListener(UpdateManager updateManager, UpdateInfoCallback updateInfoCallback) {
        this.manager = updateManager;
        this.callback = updateInfoCallback;
    }

    @Override // com.google.android.gms.tasks.OnCanceledListener
    public void onCanceled() {
        this.manager.getClass();
        UpdateManager.ensureInitialized();
        this.callback.onUpdateInfo(null);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception e) {
        this.manager.getClass();
        UpdateManager.ensureInitialized();
        this.callback.onUpdateInfo(null);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object result) {
        String status;
        // requestUpdateInfo registers this listener on a Task of AppUpdateInfo, so the cast
        // matches what the task delivers.
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
        this.manager.getClass();
        StringBuilder sb = new StringBuilder("availableStatus = ");
        int availability = appUpdateInfo.updateAvailability();
        // Play availability codes 1, 2 and 3 map to names; any other value, such as 0, reads
        // UNKNOWN.
        String availabilityName = availability != 1 ? availability != 2 ? availability != 3 ? "UNKNOWN" : "TRIGGERED_IN_PROGRESS" : "AVAILABLE" : "NOT_AVAILABLE";
        sb.append(availabilityName);
        sb.append(" availableVersionCode = ");
        sb.append(appUpdateInfo.availableVersionCode());
        sb.append("\nupdatePriority = ");
        sb.append(appUpdateInfo.updatePriority());
        sb.append("\nisImmediateAllowed = ");
        // Type 1 is immediate and 0 is flexible, the same codes startUpdate passes to
        // AppUpdateOptions.
        sb.append(appUpdateInfo.isUpdateTypeAllowed(1));
        sb.append(" isFlexibleAllowed = ");
        sb.append(appUpdateInfo.isUpdateTypeAllowed(0));
        sb.append("\nStatus = ");
        int installStatus = appUpdateInfo.installStatus();
        // Statuses 10 and 11 are tested first because the switch only covers 1 to 6. For example,
        // 11 gives DOWNLOADED and 7 gives UNKNOWN.
        if (installStatus == 10) {
            status = "REQUIRES_UI_INTENT";
        } else if (installStatus != 11) {
            switch (installStatus) {
                case 1:
                    status = "PENDING";
                    break;
                case 2:
                    status = "DOWNLOADING";
                    break;
                case 3:
                    status = "INSTALLING";
                    break;
                case 4:
                    status = "INSTALLED";
                    break;
                case 5:
                    status = "FAILED";
                    break;
                case 6:
                    status = "CANCELED";
                    break;
                default:
                    status = "UNKNOWN";
                    break;
            }
        } else {
            status = "DOWNLOADED";
        }
        sb.append(status);
        sb.append("\nDownload = ");
        // Progress reads as bytes so far over the total, for example 512/2048.
        sb.append(appUpdateInfo.bytesDownloaded());
        sb.append("/");
        sb.append(appUpdateInfo.totalBytesToDownload());
        sb.toString();
        UpdateManager.ensureInitialized();
        // The callback gets the info whatever its availability or status, and the callback decides
        // what to do with it.
        this.callback.onUpdateInfo(appUpdateInfo);
    }
}
