// Stand-in for the TextInputLayout internals that its own edit-text watcher uses (material keeps
// them private; they appear under shrunk names in the dead kind 1 of feedback.FeedbackTextWatcher):
// t = updateLabelState(animate, force), x0 = restoringSavedState, k = counterEnabled,
// n = updateCounter(text), s = placeholderEnabled, u = updatePlaceholderText(text).
package com.google.android.material.textfield;

import android.text.Editable;

public interface TextInputLayoutEditTextWatcher {
    boolean getX0();

    boolean getK();

    boolean getS();

    void t(boolean animate, boolean force);

    void n(Editable text);

    void u(Editable text);
}
