/*
 * Popup dismiss handler that settles PromptManager's pending callback as DismissListener kind 0
 * does, but leaves the dialog reference untouched.
 */
package app.prompt;

import android.widget.PopupWindow;

import kotlin.jvm.functions.Function1;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public PopupDismissListener() {
    }

    @Override
    public final void onDismiss() {
        Function1 pendingCallback = PromptManager.pendingCallback;
        if (pendingCallback == null) {
            PromptManager.isReady = false;
        } else if (PromptManager.isReady) {
            // Cleared first, so a second dismiss cannot invoke the callback again.
            PromptManager.pendingCallback = null;
            pendingCallback.invoke(Boolean.TRUE);
        }
    }
}
