package app.update;

/**
 * Receives update info, or null when the request failed, was canceled or threw.
 */
public interface UpdateInfoCallback {
    void onUpdateInfo(b5.a_2 info);
}
