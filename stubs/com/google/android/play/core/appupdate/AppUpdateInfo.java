// Stand-in for Play Core in-app updates (com.google.android.play:app-update): update info; this build never finds an update.
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    private final int availableVersionCode;
    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(int availableVersionCode, int updateAvailability, int installStatus) {
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    public int updatePriority() {
        return 0;
    }

    /** Days since the available update was published (null: no update, as always here). */
    public Integer clientVersionStalenessDays() {
        return updateAvailability == 2 ? 0 : null;
    }

    public long bytesDownloaded() {
        return 0L;
    }

    public long totalBytesToDownload() {
        return 0L;
    }

    /** Only an available update may be started, in any mode. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return updateAvailability == 2;
    }
}
