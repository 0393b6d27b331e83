/*
 * Focus-change listener that routes each window focus change by kind. Kind 0 passes the target,
 * cast to SettingsHolder, together with the focus flag to Ho.a on every change. Kind 1 and any
 * other kind hide the navigation bar again on a bottom dialog's or a dialog fragment's window each
 * time it regains focus, and do nothing when focus is lost.
 */
package app.ads.callbacks;

import android.app.Dialog;
import android.view.ViewTreeObserver;
import android.view.Window;

import settings.SettingsHolder;
import com.inmobi.media.Ho;
import analytics.Analytics;
import ads.util.AdUtils;
import ui.base.BaseBottomDialog;
import ui.base.BaseDialogFragment;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final Object  target;
    public final int kind;

    public WindowFocusListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        switch (this.kind) {
            case 0:
                Ho.a((SettingsHolder) this.target, hasFocus);
                return;
            case 1:
                if (hasFocus) {
                    BaseBottomDialog baseBottomDialog = (BaseBottomDialog) this.target;
                    // Any exception while getting the window or hiding the bar is logged under
                    // HideNavigationBarError, so the focus callback itself never throws.
                    try {
                        Window myWindow = baseBottomDialog.getWindow();
                        if (myWindow != null) {
                            Analytics.hideNavigationBar(myWindow);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        AdUtils.logError("HideNavigationBarError", e);
                        return;
                    }
                } else {
                    return;
                }
            default:
                if (hasFocus) {
                    // This branch has no try block; a fragment with no dialog, or a dialog with no
                    // window, just skips hiding the bar.
                    Dialog dialog4 = ((BaseDialogFragment) this.target).getDialog();
                    if (dialog4 != null) {
                        Window myWindow2 = dialog4.getWindow();
                        if (myWindow2 != null) {
                            Analytics.hideNavigationBar(myWindow2);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
