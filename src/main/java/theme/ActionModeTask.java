/*
 * Serves one of two roles, depending on the constructor. It is either a theme list entry holding a
 * name, icon resource and pro flag, or an animation listener for an ActionBarContextView. As a
 * listener it shows the view at start and, unless cancelled, clears its listener and applies the
 * stored visibility at the end. The roles share fields, so cancelled doubles as the pro flag.
 */
package theme;

import animation.AnimationListener;

import android.view.View;
import androidx.appcompat.widget.ActionBarContextView;

public final class ActionModeTask implements AnimationListener {
    public boolean cancelled;
    public final Object owner;
    public int value;

    public ActionModeTask(String owner, int value, boolean cancelled) {
        this.owner = owner;
        this.value = value;
        this.cancelled = cancelled;
    }

    // As a theme entry: name, preview drawable and whether the theme is paid
    public String getThemeName() {
        return (String) this.owner;
    }

    public int getIconRes() {
        return this.value;
    }

    public boolean isPro() {
        return this.cancelled;
    }

    // The theme list click's names (ActionDispatcher kind 16): key = the theme name, isPaid = isPro
    public Object getKey() {
        return this.owner;
    }

    public boolean isPaid() {
        return isPro();
    }

    /**
     * value is not set here, so it stays 0 unless it is assigned before the animation ends.
     */
    public ActionModeTask(ActionBarContextView owner) {
        this.owner = owner;
        this.cancelled = false;
    }

    @Override
    public void onAnimationCancel() {
        this.cancelled = true;
    }

    @Override
    public void onAnimationStart() {
        ((ActionBarContextView) this.owner).setVisibility(View.VISIBLE);
        this.cancelled = false;
    }

    @Override
    public void onAnimationEnd() {
        if (this.cancelled) {
            return;
        }
        ActionBarContextView view = (ActionBarContextView) this.owner;
        // Detaching the listener stops later animations on this view from calling back into this
        // finished task.
        view.animate().setListener(null);
        view.setVisibility(this.value);
    }
}
