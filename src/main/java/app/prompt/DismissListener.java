/*
 * Dialog dismiss handler whose kind picks the action; kind 0 clears PromptManager's dialog
 * reference and settles the pending prompt callback.
 */
package app.prompt;

import android.content.DialogInterface;

import app.language.LanguageFragment;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final int kind;

    public DismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                PromptManager.dialogRef = null;
                Function1 pendingCallback = PromptManager.pendingCallback;
                if (pendingCallback == null) {
                    // With no pending callback, the ready flag is reset; with a callback that is
                    // not ready yet, both are left as they are.
                    PromptManager.isReady = false;
                } else if (PromptManager.isReady) {
                    // Cleared before invoke, so the callback runs once and may set a new pending
                    // callback without it being wiped.
                    PromptManager.pendingCallback = null;
                    pendingCallback.invoke(Boolean.TRUE);
                }
                break;
            default:
                List languages = LanguageFragment.LANGUAGES;
                break;
        }
    }
}
