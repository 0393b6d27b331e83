/*
 * Receives fetched update info, or null when the request failed or was canceled.
 */
package app.update;

import com.google.android.play.core.appupdate.AppUpdateInfo;

public interface UpdateInfoCallback {
    void onUpdateInfo(AppUpdateInfo info);
}
