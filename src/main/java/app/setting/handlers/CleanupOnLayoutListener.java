/*
 * One-shot layout listener installed by RevealOnLayoutListener. On the first layout change it
 * unregisters itself, cancels the delayed task posted on the text view, and clears the task stored
 * on the activity. It then makes the text view and an optional second view visible.
 */
package app.setting.handlers;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ads.loader.AdLoadTask;
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity;

public final class CleanupOnLayoutListener implements View.OnLayoutChangeListener {
    public final AppCompatTextView textView;
    public final AdLoadTask hideRunnable;
    public final NotificationStyleActivity activity;
    public final View secondaryView;
    public CleanupOnLayoutListener(AppCompatTextView textView, AdLoadTask hideRunnable, NotificationStyleActivity activity, View secondaryView) {
        this.textView = textView;
        this.hideRunnable = hideRunnable;
        this.activity = activity;
        this.secondaryView = secondaryView;
    }
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        AdLoadTask pendingTask = hideRunnable;
        View label = textView;
        // The task is cancelled before it is cleared, so it cannot run after the views are shown
        // here. A null secondaryView is skipped.
        label.removeCallbacks(pendingTask);
        activity.setHideTask(null);
        label.setVisibility(0);
        View secondaryView = this.secondaryView;
        if (secondaryView != null) {
            secondaryView.setVisibility(0);
        }
    }
}
