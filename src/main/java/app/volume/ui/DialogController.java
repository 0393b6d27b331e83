/*
 * Holds the state for one progress sheet and one switch-task dialog: a main-thread handler, shown
 * and dismissed flags, and the sheet fragment.
 */
package app.volume.ui;

import android.os.Handler;
import android.os.Looper;

import app.tasks.SwitchTask;

public final class DialogController {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean shown;
    public SwitchTask dialog;

    public boolean dismissed;
    public ProgressDialogFragment sheet;

    /**
     * Dismisses the sheet only while it is added and not already being removed, allowing state
     * loss so this works after the state is saved. It then drops the reference, and any exception
     * is printed and swallowed.
     */
    public final void release() {
        try {
            ProgressDialogFragment current = sheet;
            if (current != null && current.isAdded() && !current.isRemoving()) {
                current.dismissAllowingStateLoss();
            }
            sheet = null;
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
    }
}
