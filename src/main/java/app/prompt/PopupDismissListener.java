package app.prompt;

import android.widget.PopupWindow;

import callbacks.ValueCallback;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public PopupDismissListener() {
    }

    @Override
    public final void onDismiss() {
        // With no callback waiting, readiness is reset. A waiting callback fires only when ready,
        // and is cleared first so it fires once.
        ValueCallback pendingCallback = PromptManager.pendingCallback;
        if (pendingCallback == null) {
            PromptManager.isReady = false;
        } else if (PromptManager.isReady) {
            PromptManager.pendingCallback = null;
            pendingCallback.invoke(Boolean.TRUE);
        }
    }
}
