/*
 * One-shot layout listener that decides when a text view and an optional second view become
 * visible. It shows them at once when fitTextWidth returns false or the text view is already laid
 * out. Otherwise it hands the job to a CleanupOnLayoutListener for the text view's next layout and
 * also posts a delayed task.
 */
package app.setting.handlers;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ads.loader.AdLoadTask;
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity;

public final class RevealOnLayoutListener implements View.OnLayoutChangeListener {
    public final NotificationStyleActivity activity;
    public final AppCompatTextView textView;
    public final View secondaryView;
    public final boolean animate;
    public RevealOnLayoutListener(NotificationStyleActivity activity, AppCompatTextView textView, View secondaryView, boolean animate) {
        this.activity = activity;
        this.textView = textView;
        this.secondaryView = secondaryView;
        this.animate = animate;
    }
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        AppCompatTextView style = textView;
        NotificationStyleActivity rendered = activity;
        if (NotificationStyleActivity.fitTextWidth(rendered, style)) {
            // The task is stored on the activity first. Each path below then either posts it or
            // cancels it and clears the stored reference.
            AdLoadTask revealTask = new AdLoadTask(rendered, animate, 7);
            rendered.setHideTask(revealTask);
            // Layout is still pending if the view has never been laid out or has a layout request
            // outstanding.
            if (!style.isLaidOut() || style.isLayoutRequested()) {
                // show the views once the text view has been laid out
                style.addOnLayoutChangeListener(new CleanupOnLayoutListener(style, revealTask, rendered, secondaryView));
            } else {
                style.removeCallbacks(revealTask);
                rendered.setHideTask(null);
                style.setVisibility(0);
                View header = secondaryView;
                if (header != null) {
                    header.setVisibility(0);
                }
                return;
            }
            // Posted only on the pending-layout path. CleanupOnLayoutListener cancels it if the
            // layout pass arrives within 64 ms.
            style.postDelayed(revealTask, 64L);
        } else {
            // When fitTextWidth returns false, no task is created and both views are shown
            // immediately.
            style.setVisibility(0);
            View divider = secondaryView;
            if (divider != null) {
                divider.setVisibility(0);
            }
        }
    }
}
