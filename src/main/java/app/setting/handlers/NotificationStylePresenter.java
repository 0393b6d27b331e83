/*
 * Abstract holder of three views that subclasses use to style a NotificationStyleActivity.
 */
package app.setting.handlers;

import android.view.View;

import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity;

public abstract class NotificationStylePresenter {
    public final View headerView;
    public final View contentView;
    public final View footerView;

    public NotificationStylePresenter(View headerView, View contentView, View footerView) {
        this.headerView = headerView;
        this.contentView = contentView;
        this.footerView = footerView;
    }

    /**
     * Declared without a body, so each concrete subclass supplies the styling for the activity it
     * is given.
     */
    public abstract void bindStyle(NotificationStyleActivity activity);
}
